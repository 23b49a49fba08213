package com.miterix.clean.whitelist;

/**
 * One list row: a package and whether the user has ticked it.
 */
public final class WhiteListItem {
    /**
     * Package name of the application
     */
    public String packageName;
    /**
     * Whether selected by the user or not
     */
    public boolean selected;
}
