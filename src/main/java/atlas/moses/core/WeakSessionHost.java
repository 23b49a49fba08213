/*
 * Implements SessionHost over a weak reference, so holding this host does not keep the session
 * alive. Each method looks up the session on every call. Once the session is collected, bus calls
 * do nothing, the getters return null, and getCardCache returns a private NoOpListener.
 */
package atlas.moses.core;

import android.content.Context;

import atlas.moses.listener.NoOpListener;
import atlas.moses.listener.ValueListener;
import atlas.moses.view.AtlasLayoutArgs;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.uma.ContextHolder;
import org.uma.callback.BitmapLoader;
import org.uma.model.TaggedValue;

public final class WeakSessionHost implements SessionHost {
    private final WeakReference<AtlasSession> sessionRef;
    /**
     * Returned only after the session has been collected, so callers always get a listener then.
     */
    private final ValueListener fallbackCache = new NoOpListener();

    public WeakSessionHost(AtlasSession session) {
        sessionRef = new WeakReference<>(session);
    }

    private AtlasSession liveSession() {
        return sessionRef.get();
    }

    @Override
    public final void register(Object subscriber) {
        EventBus eventBus;
        AtlasSession session = liveSession();
        if (session == null) {
            eventBus = null;
        } else {
            eventBus = session.eventBus;
        }
        if (eventBus != null) {
            eventBus.register(subscriber);
        }
    }

    @Override
    public final void unregister(Object subscriber) {
        EventBus eventBus;
        AtlasSession session = liveSession();
        if (session == null) {
            eventBus = null;
        } else {
            eventBus = session.eventBus;
        }
        if (eventBus != null) {
            eventBus.unregister(subscriber);
        }
    }

    @Override
    public final void postEvent(TaggedValue event) {
        EventBus eventBus;
        AtlasSession session = liveSession();
        if (session == null) {
            eventBus = null;
        } else {
            eventBus = session.eventBus;
        }
        if (eventBus != null) {
            eventBus.post(event);
        }
    }

    @Override
    public final Context getContext() {
        // Returns the application, not the session's activity, whether or not the session is
        // alive.
        return ContextHolder.getApplication();
    }

    @Override
    public final BitmapLoader getImageLoader() {
        BitmapLoader imageLoader;
        AtlasSession session = liveSession();
        if (session == null) {
            imageLoader = null;
        } else {
            // session.dataHolder is assigned in bindFlow right after this host is created.
            imageLoader = session.dataHolder.imageLoader;
        }
        return imageLoader;
    }

    @Override
    public final AtlasLayoutArgs getStyle() {
        AtlasLayoutArgs atlasLayoutArgs;
        AtlasSession session = sessionRef.get();
        if (session == null) {
            atlasLayoutArgs = null;
        } else {
            // The first call creates the layout args, and every later caller shares that instance,
            // which bindFlow fills in.
            if (session.flowStyle == null) {
                session.flowStyle = new AtlasLayoutArgs();
            }
            atlasLayoutArgs = session.flowStyle;
        }
        return atlasLayoutArgs;
    }

    @Override
    public final AtlasSession getSession() {
        return sessionRef.get();
    }

    @Override
    public final ValueListener getCardCache() {
        AtlasSession session = sessionRef.get();
        // While the session is alive, this returns session.cardCache, which is null until bindFlow
        // sets it.
        return session == null ? fallbackCache : session.cardCache;
    }

    @Override
    public final SessionState getDataHolder() {
        SessionState dataHolder;
        AtlasSession session = liveSession();
        if (session == null) {
            dataHolder = null;
        } else {
            dataHolder = session.dataHolder;
        }
        return dataHolder;
    }
}
