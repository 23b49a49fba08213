/*
 * Supplies RequestManager's cache when a user agent is given. It prefers a dot-prefixed directory
 * on external storage, named by FileDirUtils from the user agent. Otherwise it falls back to the
 * app's internal cache directory with half the size limit. The base constructor calls createCache
 * after assigning cacheName and maxCacheSize, so those inherited fields are already set here.
 */
package org.uma.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Cache;

import java.io.File;

import org.interlaken.common.utils.FileDirUtils;
import org.uma.http.SizeLimitedDiskCache;

@SuppressLint("LongLogTag")
public final class DiskCacheRequestManager extends RequestManager {
    
    public DiskCacheRequestManager(Context context, String cacheName, int maxCacheSize, String userAgent) {
        super(context, cacheName, maxCacheSize, userAgent);
    }
    
    @Override
    protected final Cache createCache(Context context, String userAgent) {
    	File cacheDir = null;
    	
		// External storage is tried when it is mounted, or when it is not removable.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !isExternalRemovable()) {
			File externalDirectory = Environment.getExternalStorageDirectory();
			if (externalDirectory != null) {
    			File mediaDir = new File(externalDirectory.getPath());
    			if (mediaDir.exists()) {
    				// Usable bytes are later compared with maxCacheSize, so an external volume too
    				// small for the full limit is skipped.
    				long avilableSize = mediaDir.getUsableSpace();
    				
    				String externalRoot;
    		        // Without a mounted volume the external root is null, so the non-removable
    		        // case also ends in the internal fallback.
    		        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
    		        	externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    		        } else {
    		        	externalRoot = null;
    		        }
    		        
    		        String baseDirectory = null;
    		        if (!TextUtils.isEmpty(externalRoot)) {
    		        	final StringBuilder externalCacheDirs = new StringBuilder(externalRoot);
    		        	// The resulting path is the root, then a separator, a dot and the
    		        	// directory name, then a trailing separator.
    		        	externalCacheDirs.append(File.separator)
    		        	.append(".")
    		        	.append(FileDirUtils.getDirName(context, userAgent))
    		        	.append(File.separator);
    		        	baseDirectory = externalCacheDirs.toString();
    		        	// If the directory cannot be created, the internal fallback is used.
    		        	if (!FileDirUtils.makeDir(baseDirectory)) {
    		        		baseDirectory = null;
    		        	}
    		        }
    		        
    		        if (avilableSize >= maxCacheSize && baseDirectory != null) {
    		        	cacheDir = new File(baseDirectory);
    		        }
    			}
			}
		}
        
        if (cacheDir == null) {
        	// Halves the inherited limit itself, so the manager's maxCacheSize then reflects the
        	// smaller value; 30 MiB becomes 15 MiB.
        	maxCacheSize /= 2;
        	final StringBuilder internalCacheDir = new StringBuilder(context.getCacheDir().getPath());
        	internalCacheDir.append(File.separator).append(cacheName);
            cacheDir = new File(internalCacheDir.toString());
            // Creates the internal directory before the cache is built on it.
            FileDirUtils.ensureDir(cacheDir);
        }
    	
        return new SizeLimitedDiskCache(cacheDir, maxCacheSize);
    }
}
