// Stand-in for the Neptune update SDK's file handler: writes the updated file into the files dir, where the config readers look first.
package org.neptune.update;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;

import update.file.UpdateFileInfo;

public final class UpdateFileHandler {

    public static void handle(Context context, UpdateFileInfo info) {
        try {
            FileOutputStream out = context.openFileOutput(info.name, Context.MODE_PRIVATE);
            out.write(info.content.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            Log.w("Neptune", "cannot write " + info.name, e);
        }
    }
}
