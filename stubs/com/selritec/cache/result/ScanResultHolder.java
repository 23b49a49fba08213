// Stand-in for the junk engine's result holder: the junk the last scan found, until it is cleaned or the main screen closes.
package com.selritec.cache.result;

import com.selritec.cache.scanner.base.JunkItem;

import java.util.ArrayList;
import java.util.List;

public final class ScanResultHolder {
    private static final ScanResultHolder instance = new ScanResultHolder();

    public final List<JunkItem> items = new ArrayList<JunkItem>();

    public static ScanResultHolder getInstance() {
        return instance;
    }

    public synchronized void clear() {
        items.clear();
    }
}
