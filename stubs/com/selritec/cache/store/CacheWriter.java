// Stand-in for the junk engine's scan-data writer: writes a record's lines to its file in the app's files dir.
package com.selritec.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public final class CacheWriter {

    public static void write(Context context, CacheTask task) throws IOException {
        Writer out = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), task.fileName)), "UTF-8");
        try {
            for (String line : task.lines) {
                out.write(line);
                out.write('\n');
            }
        } finally {
            out.close();
        }
    }
}
