// Stand-in for the junk engine's scan-data record: lines to be saved to a file of the app's files dir.
package com.selritec.cache.store;

import java.util.ArrayList;
import java.util.List;

public final class CacheTask {
    public final String fileName;
    public final List<String> lines = new ArrayList<String>();
    public boolean saved = false;

    public CacheTask(String fileName) {
        this.fileName = fileName;
    }
}
