/*
 * Builds and starts a Volley request queue backed by a size-limited disk cache and an HurlStack
 * network. With no user agent, the constructor picks the cache location itself. It uses a
 * cacheName folder under CacheDirectories' root on external storage when enough space is free;
 * otherwise it uses the app cache directory with the size limit halved. With a user agent, the
 * cache comes from the overridable createCache hook. cancel and getQueue act only when both the
 * queue and its disk cache exist.
 */
package org.uma.net;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import org.uma.http.CustomRequestQueue;
import org.uma.http.SizeLimitedDiskCache;
import org.uma.http.StackNetwork;
import org.uma.storage.CacheDirectories;

public class RequestManager implements RequestHost {
    
	/**
	 * An empty or null name becomes "uma.default".
	 */
	protected final String cacheName;
	/**
	 * Not final because the internal-storage fallback halves it; a negative value becomes 30 MiB
	 * (31,457,280 bytes), while 0 is kept.
	 */
	protected int maxCacheSize;
	
	public boolean initialized;
	
    /**
     * Matches every request; cancel uses it when given a null tag.
     */
    private static final RequestQueue.RequestFilter acceptAllFilter = new RequestQueue.RequestFilter() {
        @Override
        public final boolean apply(Request<?> request) {
            return true;
        }
    };
    
    private final RequestQueue queue;
    private final DiskBasedCache diskCache;
    
    public RequestManager(Context context, String cacheName, int maxCacheSize, String userAgent) {
    	this.cacheName = TextUtils.isEmpty(cacheName) ? "uma.default" : cacheName;
    	this.maxCacheSize = maxCacheSize < 0 ? 30 * 1024 * 1024 : maxCacheSize;
    	
    	RequestQueue defaultQueue;
    	if (TextUtils.isEmpty(userAgent)) {
    		File cacheDir = null;
    		
    		// External storage is tried when it is mounted, or when it is not removable.
    		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalRemovable()) {
    			File externalDirectory = Environment.getExternalStorageDirectory();
    			if (externalDirectory != null) {
	    			File mediaDir = new File(externalDirectory.getPath());
	    			if (mediaDir.exists()) {
	    				long avilableSize = mediaDir.getUsableSpace();
	    				File baseDirectory = CacheDirectories.getCacheRoot(context);
	    				// For example, a 30 MiB limit needs at least 31,457,280 usable bytes
	    				// before the external folder is chosen.
	    				if (avilableSize >= this.maxCacheSize && baseDirectory != null) {
	    					cacheDir = new File(baseDirectory.getPath() + File.separator + this.cacheName);
	    				}
	    			}
    			}
    		}
	    	
		    if (cacheDir == null) {
		    	// Internal storage gets half the limit.
		    	this.maxCacheSize /= 2;
	            StringBuilder cacheLocation = new StringBuilder(context.getCacheDir().getPath());
	            cacheLocation.append(File.separator).append(this.cacheName);
	            cacheDir = new File(cacheLocation.toString());
		    }
    	
		    Cache cache = new SizeLimitedDiskCache(cacheDir, this.maxCacheSize);
    		StackNetwork network = new StackNetwork(new HurlStack());
    	
    		defaultQueue = new CustomRequestQueue(cache, network);
    	} else {
    		// This runs inside the constructor before any subclass constructor body, so an
    		// override can rely only on its arguments and the two fields already assigned.
    		Cache cache = createCache(context, userAgent);
            StackNetwork network = new StackNetwork(new HurlStack());
            defaultQueue = new CustomRequestQueue(cache, network);
    	}
        
    	// The queue is started before being stored, so dispatching begins as construction ends.
    	defaultQueue.start();
        this.queue = defaultQueue;
        // The queue's cache is kept as a DiskBasedCache, and isReady requires it to be non-null.
        this.diskCache =(DiskBasedCache) this.queue.getCache();
    }
    
    protected Cache createCache(Context context, String userAgent) {
    	return null;
    }
    
    /**
     * Any exception reads as not removable, which still lets the external path be tried.
     */
    public static boolean isExternalRemovable() {
        boolean result = false;
        try {
            result = Environment.isExternalStorageRemovable();
        } catch (Exception e) {}
        
        return result;
    }
    
    @Override
	public final void cancel(Object tag) {
        // Does nothing when not ready; a null tag cancels every queued request.
        if (isReady()) {
            if (tag != null) {
                queue.cancelAll(tag);
            } else {
                queue.cancelAll(acceptAllFilter);
            }
        }
    }

    private boolean isReady() {
        return queue != null && diskCache != null;
    }
    
    @Override
    public final RequestQueue getQueue() {
        if (!isReady()) {
            // Callers get null instead of a queue that lacks its disk cache.
            return null;
        }
        
        return queue;
    }
}
