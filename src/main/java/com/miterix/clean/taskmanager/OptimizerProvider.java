/*
 * Content provider that exposes one SQLite table, "bwlist", under a single authority. Queries,
 * updates and deletes run the caller's selection directly on that table and ignore the Uri. Insert
 * returns the new row's Uri.
 */
package com.miterix.clean.taskmanager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class OptimizerProvider extends ContentProvider {

    /**
     * Code 0 matches the whole collection and code 1 matches a single row id; only getType reads
     * these codes.
     */
    public static final UriMatcher uriMatcher;
    public static final Uri contentUri;

    static {
        contentUri = Uri.parse("content://com.miterix.taskmanager/optimizer");
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.miterix.taskmanager", "optimizer", 0);
        uriMatcher.addURI("com.miterix.taskmanager", "optimizer/#", 1);
    }

    private SQLiteOpenHelper dbHelper = null;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The Uri is not checked, so an item Uri still deletes whatever the selection matches.
        return dbHelper.getWritableDatabase().delete("bwlist", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 0:
                return "vnd.android.cursor.dir/vnd.opti";
            case 1:
                return "vnd.android.cursor.item/vnd.opti";
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = dbHelper.getWritableDatabase().insert("bwlist", null, values);
        // SQLiteDatabase.insert returns -1 on failure, so only a positive id yields an item Uri.
        if (rowId > 0) {
            return ContentUris.withAppendedId(contentUri, rowId);
        }

        return null;
    }

    @Override
    public boolean onCreate() {
        // The helper is created here, and the other methods rely on it existing.
        dbHelper = new OptimizerDbHelper(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is used; the sort order is passed through as given.
        return dbHelper.getReadableDatabase().query("bwlist", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update("bwlist", values, selection, selectionArgs);
    }
}
