/*
 * Gives components access to a session's event bus, context, image loader, layout args, card cache
 * and state. WeakSessionHost implements it over a weak reference to the session.
 */
package atlas.moses.core;

import android.content.Context;

import atlas.moses.listener.ValueListener;
import atlas.moses.view.AtlasLayoutArgs;

import org.uma.callback.BitmapLoader;
import org.uma.model.TaggedValue;

public interface SessionHost {
    void register(Object subscriber);

    void unregister(Object subscriber);

    void postEvent(TaggedValue event);

    Context getContext();

    BitmapLoader getImageLoader();

    AtlasLayoutArgs getStyle();

    AtlasSession getSession();

    ValueListener getCardCache();

    SessionState getDataHolder();
}
