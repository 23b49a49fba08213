/*
 * Holds the runtime objects a bound session shares: its event bus, module chain, list manager,
 * data controller, and an image pipeline built on a disk-cache request manager keyed by the
 * session's cache directory, theme and tag. close tears down the image cache, the data
 * controller's threads and handlers, and any loaded ad.
 */
package atlas.moses.core;

import android.app.Application;

import atlas.moses.ad.AdWrapper;
import atlas.moses.chain.ModuleChain;
import atlas.moses.util.AdViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.uma.ContextHolder;
import org.uma.bitmap.BitmapLoaderFactory;
import org.uma.bitmap.BitmapLoader;
import org.uma.model.ValueHolder;
import org.uma.net.DiskCacheRequestManager;
import org.uma.net.RequestHost;

public final class SessionState {
    public final ValueHolder<Integer> pendingCount = new ValueHolder<>(0);
    public final SessionHost host;
    public final EventBus eventBus;
    public CardListManager listManager;
    public AtlasDataController dataController;
    final AtlasSession session;
    final ModuleChain loader;
    final BitmapLoader cacheManager;
    final ResourceImageLoader imageLoader;
    private final RequestHost imageService;

    public SessionState(SessionHost host, AtlasSession session) {
        this.host = host;
        this.session = session;
        // Both values are read once here, so AtlasSession must assign loader before constructing
        // this object.
        eventBus = session.eventBus;
        loader = session.loader;

        Application app = ContextHolder.getApplication();
        DiskCacheRequestManager requestManager =
                new DiskCacheRequestManager(app, session.cacheDir, session.themeId, session.cacheTag);
        requestManager.initialized = true;
        imageService = requestManager;
        // The cache loader and the ResourceImageLoader share one request manager, so cancelling
        // through the image loader reaches the same requests.
        this.cacheManager = BitmapLoaderFactory.create(imageService);
        this.imageLoader = new ResourceImageLoader(cacheManager, host, imageService);
    }

    /**
     * dataController must already be set by bindFlow. The controller is paused before its handlers
     * are cleared and its worker thread quits, and the ad loader is reported with null before its
     * ad is destroyed.
     */
    public final void close() {
        cacheManager.clear();
        dataController.paused = true;
        AdViewUtils.clearHandler(dataController.mainHandler);
        AdViewUtils.clearHandler(dataController.workerHandler);
        AdViewUtils.quitThread(dataController.workerThread);
        dataController.bridge.unregister(dataController);

        if (dataController.dataSource != null) {
            dataController.dataSource.clear();
        }

        if (dataController.adLoader != null) {
            dataController.adLoader.reportEvent(null);
            AdWrapper adLoader = dataController.adLoader;
            if (adLoader.ad != null) {
                adLoader.ad.destroy();
            }
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
}
