package com.selritec.cache.scanner.base;

/**
 * One junk entry: an app's cache folder (category 1) or a running app (category 9).
 */
public class JunkItem {
    public int category;
    public String packageName;
    /**
     * Bytes: the folder's files, or the app's memory.
     */
    public long size;
    /**
     * The cache folder; null for a running app.
     */
    public String path;
    /**
     * The app's label, or the package name when the lookup fails; set by the junk scan screen.
     */
    public String label;
}
