/*
 * Looks bitmaps up in MemoryCache first and, on a miss, lets every load of the same cache key
 * share one queued request, delivering results in timed batches. load either answers at once from
 * the cache or attaches an ImageTask to a RequestGroup in inFlightRequests, creating and queuing a
 * BitmapRequest only for the first task of a key. The request's listeners call onResponse or
 * onError, which move the group into batchedResponses. batchResponse posts one delayed runnable
 * that notifies every task of every batched group and then clears the batch.
 */
package org.uma.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads bitmaps through a request queue; one request serves every task of the same cache key,
 * and finished groups are delivered in batches on the main thread.
 */
public abstract class ImageLoader {

    /**
     * Time a finished group waits for others before the batch is delivered
     */
    private static final int BATCH_DELAY_MS = 100;

    /**
     * Bound to the main looper, so the batch runnable runs on the main thread whichever thread
     * calls batchResponse.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a delivery is posted; groups finishing in the meantime only join
     * batchedResponses and go out with it.
     */
    public Runnable batchRunnable;
    /**
     * Holds one group per cache key while its request is outstanding; a load for a key present
     * here queues no second request.
     */
    public final Map<String, RequestGroup> inFlightRequests = new HashMap<String, RequestGroup>();
    /**
     * Keyed by cache key, so a group finishing for a key already waiting in the batch replaces the
     * earlier one.
     */
    public final Map<String, RequestGroup> batchedResponses = new HashMap<String, RequestGroup>();
    public final MemoryCache cache;

    private final RequestQueue queue;

    protected ImageLoader(RequestQueue queue, MemoryCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /**
     * Both the memory cache and request sharing use this key, so each url and size pair needs its
     * own; DefaultImageLoader gives "#W100#H50" plus the url for 100 by 50.
     */
    protected abstract String getCacheKey(String url, int maxWidth, int maxHeight);

    public Bitmap getBitmap(String url, int maxWidth, int maxHeight) {
        return cache.getBitmap(getCacheKey(url, maxWidth, maxHeight));
    }

    public ImageTask load(String url, LoadListener listener, ImageOptions options, int maxWidth,
                          int maxHeight, Object decodeTag, Bitmap.Config config) {
        final String cacheKey = getCacheKey(url, maxWidth, maxHeight);
        Bitmap cached = cache.getBitmap(cacheKey);
        // On a hit the listener is called with succeed true before load returns, no request or
        // group is made, and task.group stays null.
        if (cached != null) {
            ImageTask task = new ImageTask(this, cached, cacheKey, listener);
            if (listener != null) {
                listener.onImageLoaded(task, true);
            }
            return task;
        }

        ImageTask task = new ImageTask(this, null, cacheKey, listener);
        RequestGroup group = inFlightRequests.get(cacheKey);
        // A request for this key is already running, so the task joins its group and this call's
        // options, decodeTag and config go unused.
        if (group != null) {
            group.addTask(task);
            return task;
        }

        BitmapRequest request = new BitmapRequest(url, cacheKey, options, maxWidth, maxHeight, config);
        request.setTag(decodeTag);
        group = new RequestGroup(request);
        group.addTask(task);
        // Registered before queue.add, so the group is there when the request's listener looks it
        // up.
        inFlightRequests.put(cacheKey, group);
        queue.add(request);
        return task;
    }

    private void onResponse(String cacheKey, Bitmap bitmap) {
        // The bitmap is cached even when no group is registered for the key any more.
        cache.putBitmap(cacheKey, bitmap);
        // Removed so that the next load for this key hits the cache instead of joining a finished
        // group.
        RequestGroup group = inFlightRequests.remove(cacheKey);
        if (group != null) {
            group.bitmap = bitmap;
            batchResponse(cacheKey, group);
        }
    }

    /**
     * Errors are not cached, so a later load for the key sends a new request.
     */
    private void onError(String cacheKey, VolleyError error) {
        RequestGroup group = inFlightRequests.remove(cacheKey);
        if (group != null) {
            group.error = error;
            batchResponse(cacheKey, group);
        }
    }

    private void batchResponse(String cacheKey, RequestGroup group) {
        batchedResponses.put(cacheKey, group);
        if (batchRunnable == null) {
            batchRunnable = new Runnable() {
                @Override
                public void run() {
                    // Tasks without a listener are skipped; on success each task gets the group's
                    // bitmap before its listener is called, and on error only onErrorResponse
                    // runs.
                    for (RequestGroup g : batchedResponses.values()) {
                        for (ImageTask task : g.tasks) {
                            if (task.listener == null) {
                                continue;
                            }
                            if (g.error == null) {
                                task.bitmap = g.bitmap;
                                task.listener.onImageLoaded(task, true);
                            } else {
                                task.listener.onErrorResponse(g.error);
                            }
                        }
                    }
                    // Clearing the batch and nulling the runnable let the next finished group post
                    // a fresh runnable.
                    batchedResponses.clear();
                    batchRunnable = null;
                }
            };
            // A group finishing at 0 ms and one at 60 ms are both delivered at 100 ms; one
            // finishing at 120 ms goes out in the next batch, at 220 ms.
            handler.postDelayed(batchRunnable, BATCH_DELAY_MS);
        }
    }

    public interface LoadListener {
        void onImageLoaded(ImageTask task, boolean succeed);

        void onErrorResponse(VolleyError error);
    }

    /**
     * Handle returned by load; bitmap is set at creation on a cache hit or at batch delivery, and
     * group is set by addTask.
     */
    public static class ImageTask {
        public Bitmap bitmap;
        public RequestGroup group;
        public final LoadListener listener;
        public final ImageLoader imageLoader;
        public final String cacheKey;

        ImageTask(ImageLoader imageLoader, Bitmap bitmap, String cacheKey, LoadListener listener) {
            this.imageLoader = imageLoader;
            this.bitmap = bitmap;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }
    }

    public static class RequestGroup {
        public final BitmapRequest request;
        public final Collection<ImageTask> tasks = new ArrayList<ImageTask>();
        Bitmap bitmap;
        VolleyError error;

        RequestGroup(BitmapRequest request) {
            this.request = request;
        }

        void addTask(ImageTask task) {
            task.group = this;
            tasks.add(task);
        }

        /**
         * @return true when no task is left and the request was cancelled
         */
        public boolean removeTask(ImageTask task) {
            // The shared request is cancelled only when the group's task list is left empty; while
            // other tasks remain it keeps running.
            tasks.remove(task);
            if (tasks.isEmpty()) {
                request.cancel();
                return true;
            }
            return false;
        }
    }

    /**
     * Image request that records its timing and size and applies the options
     */
    public final class BitmapRequest extends ImageRequest {
        /**
         * Taken at construction, which happens in load just before the request is queued.
         */
        public final long startTime = System.currentTimeMillis();
        /**
         * Both stay -1 until parseNetworkResponse runs.
         */
        public long finishTime = -1L;
        public long byteCount = -1L;
        private final ImageOptions options;

        BitmapRequest(String url, final String cacheKey, ImageOptions options, int maxWidth,
                      int maxHeight, Bitmap.Config config) {
            // Both listeners report back to the owning loader with this request's cache key; the
            // decode is scaled to fit inside maxWidth by maxHeight.
            super(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    ImageLoader.this.onResponse(cacheKey, response);
                }
            }, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE, config, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ImageLoader.this.onError(cacheKey, error);
                }
            });
            this.options = options;
        }

        @Override
        protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
            // Raw response size in bytes, 0 when the response has no data.
            byteCount = response.data == null ? 0 : response.data.length;
            Response<Bitmap> parsed = super.parseNetworkResponse(response);
            finishTime = System.currentTimeMillis();
            // Options filter only a successful, non-null decode; the filtered bitmap keeps the
            // original cache entry and is what onResponse caches and delivers.
            if (options != null && parsed.isSuccess() && parsed.result != null) {
                return Response.success(options.filter(parsed.result), parsed.cacheEntry);
            }
            return parsed;
        }
    }
}
