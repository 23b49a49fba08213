// Stand-in for the Stark ad SDK's MutiProcessSharedPrefProvider: a provider that keeps the SDK's
// preferences in one process, so every process reads the same values. Writes go to
// content://<authority>/put/long/<pref> (update), reads to content://<authority>/get/long/<pref>/<key> (query).
package org.galvalor.stark.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

public class MutiProcessSharedPrefProvider extends ContentProvider {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".stark.share";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SharedPreferences prefs(String name) {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 3 || !"put".equals(path.get(0)) || !"long".equals(path.get(1)) || values == null) {
            return 0;
        }
        SharedPreferences.Editor editor = prefs(path.get(2)).edit();
        for (String key : values.keySet()) {
            editor.putLong(key, values.getAsLong(key));
        }
        editor.commit();
        return values.size();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 4 || !"get".equals(path.get(0)) || !"long".equals(path.get(1))) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        cursor.addRow(new Object[]{Long.valueOf(prefs(path.get(2)).getLong(path.get(3), 0L))});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
