/*
 * Adapts an ImageLoader to BitmapSource. load wraps a ResultListener in an
 * ImageLoader.LoadListener, starts an ARGB_8888 load and returns a CancelHandle. clear empties the
 * loader's posted handler work, request maps and cache, and also the memory cache.
 * CancelHandle.cancel detaches one task from its in-flight group or, failing that, from its
 * batched group.
 */
package org.uma.bitmap;

import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;

import com.android.volley.VolleyError;

import org.uma.R;
import org.uma.image.ImageLoader;
import org.uma.image.ImageOptions;
import org.uma.image.MemoryCache;
import org.uma.net.ResultListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link BitmapLoader} backed by an {@link ImageLoader} and a {@link MemoryCache}
 */
public final class BitmapLoaderImpl implements BitmapLoader {

    /**
     * Id generator for load tasks
     */
    private static final AtomicInteger requestCounter = new AtomicInteger();

    private final MemoryCache memoryCache;
    private final ImageLoader imageLoader;

    public BitmapLoaderImpl(MemoryCache memoryCache, ImageLoader imageLoader) {

        this.memoryCache = memoryCache;
        this.imageLoader = imageLoader;
    }

    @Override
    public final Bitmap getBitmap(String requestUrl, int maxWidth, int maxHeight) {
        return imageLoader.getBitmap(requestUrl, maxWidth, maxHeight);
    }

    @Override
    public final void clear() {
        // Drops every posted callback and message on the loader's handler before its request maps
        // and caches are emptied.
        imageLoader.handler.removeCallbacksAndMessages(null);
        imageLoader.batchRunnable = null;
        imageLoader.inFlightRequests.clear();
        imageLoader.batchedResponses.clear();
        imageLoader.cache.clear();
        memoryCache.clear();
    }

    @Override
    public final Object load(final String requestUrl, final ResultListener<Bitmap> listener,
                              ImageOptions options, int maxWidth, int maxHeight,
                              Object decodeTag) {
        // Each call draws a fresh id from the shared counter. Because view is null here,
        // targetHash is always null and every result is reported.
        final Integer taskId = requestCounter.incrementAndGet();
        final View view = null;
        ImageLoader.LoadListener loadListener = new ImageLoader.LoadListener() {
            @Override
            public final void onImageLoaded(ImageLoader.ImageTask imageTask, boolean succeed) {
                if (listener == null) {
                    return;
                }
                // Only report when the view is not bound to another task
                final Integer targetHash = view == null ? null : (Integer) view.getTag(R.id.uma_task_id_for_loading_image);
                if (targetHash == null || taskId.equals(targetHash)) {
                    final int status;
                    // 0/1 with a bitmap, 2/3 without; the odd value when the flag is set
                    if (imageTask.bitmap != null) {
                        status = (succeed ? 1 : 0);
                        listener.onResult(status, imageTask.bitmap);
                    }
                    else {
                        status = succeed ? 3 : 2;
                        listener.onResult(status, null);
                    }

                    // After onResult, onError gets the same status plus a Pair of elapsed time
                    // (finishTime minus startTime) and byteCount from the group's request. Each is
                    // -1 when the group or its request is null. For example, start 100, finish 350
                    // and 2048 bytes give (250, 2048).
                    listener.onError(status,
                            new Pair<>(imageTask.group != null ? (imageTask.group.request != null ? imageTask.group.request.finishTime - imageTask.group.request.startTime : -1L) : -1L,
                                    imageTask.group != null ? (imageTask.group.request != null ? imageTask.group.request.byteCount : -1L) : -1L));
                }
            }

            @Override
            public final void onErrorResponse(VolleyError error) {
                if (listener == null) {
                    return;
                }
                // A network error reports status 2 with no bitmap, and this path does not call
                // onError.
                listener.onResult(2, null);
            }
        };
        // The decode config is fixed to ARGB_8888 for every load made through this class.
        ImageLoader.ImageTask task = imageLoader.load(requestUrl, loadListener, options, maxWidth, maxHeight,
                decodeTag, Bitmap.Config.ARGB_8888);
        // The handle is typed Object to fit BitmapSource.load and implements Cancelable.
        return new CancelHandle(task);
    }

    final static class CancelHandle implements Cancelable {

        private final ImageLoader.ImageTask task;

        CancelHandle(ImageLoader.ImageTask m) {
            task = m;
        }

        @Override
        public final void cancel() {
            // A task without a listener is left untouched.
            if (task.listener != null) {
                // The in-flight group is checked first. When removeTask returns true, the whole
                // group is dropped from the map, and batchedResponses is not consulted either way.
                ImageLoader.RequestGroup g = task.imageLoader.inFlightRequests.get(task.cacheKey);
                if (g != null) {
                    boolean isCancelled = g.removeTask(task);
                    if (isCancelled) {
                        task.imageLoader.inFlightRequests.remove(task.cacheKey);
                    }
                    return;
                }

                // Otherwise the task is removed from its batchedResponses group, and that group is
                // removed once it holds no tasks.
                g = task.imageLoader.batchedResponses.get(task.cacheKey);
                if (g != null) {
                    g.removeTask(task);
                    if (g.tasks.size() == 0) {
                        task.imageLoader.batchedResponses.remove(task.cacheKey);
                    }
                }
            }
        }
    }


}
