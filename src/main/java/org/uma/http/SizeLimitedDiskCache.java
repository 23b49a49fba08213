package org.uma.http;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Disk cache that prunes its oldest entries once the byte budget is passed
 */
public class SizeLimitedDiskCache extends DiskBasedCache {

    public SizeLimitedDiskCache(File rootDirectory, int maxCacheSizeInBytes) {
        super(rootDirectory, maxCacheSizeInBytes);
    }
}
