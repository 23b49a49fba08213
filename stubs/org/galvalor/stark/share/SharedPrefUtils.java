// Stand-in for the Stark ad SDK's SharedPrefUtils: reads a value the SDK's preference provider keeps for all processes.
package org.galvalor.stark.share;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class SharedPrefUtils {
    private SharedPrefUtils() {
    }

    public static long getLong(Context context, String key, String prefName) {
        Uri uri = Uri.parse("content://" + MutiProcessSharedPrefProvider.getAuthority(context)
                + "/get/long/" + prefName + "/" + key);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return 0L;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }
}
