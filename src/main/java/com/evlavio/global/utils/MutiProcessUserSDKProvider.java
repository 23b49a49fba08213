/*
 * Gives other processes typed access to SharedPreferences files through its own content authority.
 * The first path segment is the action and the second the type, with an optional third naming the
 * file. get reads through query, with the key in selection and the default in sortOrder. put
 * writes through update from a single ContentValues entry. clear through delete removes one key or
 * the whole file. Files default to default_shared_prefs.
 */
package com.evlavio.global.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MutiProcessUserSDKProvider extends ContentProvider {

    static final Uri putUri = Uri.parse("content://com.miterix.clean.user.sdk.sharepref/put");
    static final Uri getUri = Uri.parse("content://com.miterix.clean.user.sdk.sharepref/get");

    /**
     * Only the names string, integer, long and boolean are accepted as the type segment; others
     * stop query with null and update with -2.
     */
    static final HashMap<String, Integer> typeCodes = new HashMap<String, Integer>();

    static {
        typeCodes.put("string", 202);
        typeCodes.put("integer", 201);
        typeCodes.put("long", 200);
        typeCodes.put("boolean", 203);
    }

    static final UriMatcher matcher;

    static {
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("com.miterix.clean.user.sdk.sharepref", "put", 100);
        matcher.addURI("com.miterix.clean.user.sdk.sharepref", "get", 101);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < 2){
            return -1;
        }

        String name = pathSegments.get(1);

        String action = pathSegments.get(0);
        if ("clear".equals(action)) {
            SharedPreferences preferences = getContext().getSharedPreferences(name,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (selection == null) {
                editor.clear();
            } else {
                editor.remove(selection);
            }
            editor.commit();
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    /**
     * The caller gets null when the path is too short, the type is unknown or selection is null.
     * Otherwise the result is a cursor with one "value" column.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        MatrixCursor cursor = null;

        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < 2) {
            return cursor;
        }
        String action = pathSegments.get(0);

        if (typeCodes.get(pathSegments.get(1)) == null) {
            return cursor;
        }

        if (selection == null) {
            return cursor;
        }

        String name = null;

        if (pathSegments.size() >= 3) {
            name = pathSegments.get(2);
        }
        // An absent or empty third segment reads default_shared_prefs; for example, get/string
        // resolves to that file.
        if (TextUtils.isEmpty(name)) {
            name = "default_shared_prefs";
        }

        SharedPreferences preferences = getContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        if (preferences == null) {
            return cursor;
        }

        // The cursor is created before the action check, so a non-get action yields an empty
        // cursor rather than null.
        cursor = new MatrixCursor(new String[]{"value"});

        int type = typeCodes.get(pathSegments.get(1));
        if ("get".equals(action)) {
            switch (type) {
                case 202:
                    cursor.addRow(new Object[]{
                            preferences.getString(selection, sortOrder)
                    });
                    break;
                case 201:
                    // sortOrder must hold a parseable number; null or other text throws
                    // NumberFormatException from Integer.valueOf, and the same holds for
                    // Long.valueOf below.
                    cursor.addRow(new Object[]{
                            preferences.getInt(selection, Integer.valueOf(sortOrder))
                    });
                    break;
                case 200:
                    cursor.addRow(new Object[]{
                            preferences.getLong(selection, Long.valueOf(sortOrder))
                    });
                    break;
                case 203:
                    // The boolean comes back as the string true or false; its default is true only
                    // for the text "true", ignoring case.
                    cursor.addRow(new Object[]{
                            String.valueOf(preferences.getBoolean(selection, Boolean.valueOf(sortOrder)))
                    });
                    break;
            }
        }
        return cursor;
    }

    /**
     * Return codes are -1 for a path under two segments, -2 for an unrecognized type, -3 for no
     * values, -4 for missing preferences, and 0 otherwise, even when the action is not put.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection,
                      String[] selectionArgs) {

        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() < 2) {
            return -1;
        }
        String action = pathSegments.get(0);
        if (typeCodes.get(pathSegments.get(1)) == null) {
            return -2;
        }
        Set<String> keySet = contentValues.keySet();
        String key = null;
        Iterator<String> iterator = keySet.iterator();
        // The loop leaves key holding the final entry the iterator yields; any other entries are
        // not written.
        while (iterator.hasNext()) {
            key = iterator.next();
        }
        if (key == null) {
            return -3;
        }
        String name = null;
        if (pathSegments.size() >= 3) {
            name = pathSegments.get(2);
        }
        if (TextUtils.isEmpty(name)) {
            name = "default_shared_prefs";
        }
        SharedPreferences preferences = getContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
        if (preferences == null) {
            return -4;
        }

        SharedPreferences.Editor editor = preferences.edit();
        int type = typeCodes.get(pathSegments.get(1));
        if ("put".equals(action)) {
            switch (type) {
                case 202:
                    editor.putString(key, contentValues.getAsString(key));
                    // Each branch commits at once, which writes to storage before the method
                    // returns.
                    editor.commit();
                    break;
                case 201:
                    // A value that ContentValues cannot convert comes back as null, and unboxing
                    // it throws, as in the long and boolean branches.
                    editor.putInt(key, contentValues.getAsInteger(key));
                    editor.commit();
                    break;
                case 200:
                    editor.putLong(key, contentValues.getAsLong(key));
                    editor.commit();
                    break;
                case 203:
                    editor.putBoolean(key, contentValues.getAsBoolean(key));
                    editor.commit();
                    break;
            }
        }

        return 0;
    }
}
