/*
 * Robolectric tests of two preference content providers reached through the ContentResolver. An
 * update on put/type[/file] stores values, a query on get/type[/file] reads one key back as a
 * string column, and a delete on clear/file removes keys. The key travels as the query's selection
 * and the default as its sortOrder argument. Results are also checked against the
 * SharedPreferences behind the provider.
 */
package com.evlavio.global.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefProvidersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private String get(String authority, String path, String key, String def) {
        Cursor c = resolver.query(Uri.parse("content://" + authority + "/get/" + path), null, key, null, def);
        try {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void sharedPrefProviderPutsGetsAndClears() {
        String auth = "com.miterix.global.sharepref";
        ContentValues values = new ContentValues();
        values.put("count", 5);
        resolver.update(Uri.parse("content://" + auth + "/put/integer"), values, null, null);
        assertEquals("5", get(auth, "integer", "count", "0"));
        // Without a file segment the default file is DefaultPrefs' file.
        assertEquals(5, DefaultPrefs.getInt(app, "count", 0));
        // A missing key returns the supplied default, here 7, converted to the string "7".
        assertEquals("7", get(auth, "integer", "missing", "7"));

        values = new ContentValues();
        values.put("on", true);
        resolver.update(Uri.parse("content://" + auth + "/put/boolean/other_prefs"), values, null, null);
        assertEquals("true", get(auth, "boolean/other_prefs", "on", "false"));
        // Clears other_prefs with selection "on"; the following get falls back to the default
        // "false".
        resolver.delete(Uri.parse("content://" + auth + "/clear/other_prefs"), "on", null);
        assertEquals("false", get(auth, "boolean/other_prefs", "on", "false"));
    }

    @Test
    public void userSdkProviderKeepsStrings() {
        String auth = "com.miterix.clean.user.sdk.sharepref";
        ContentValues values = new ContentValues();
        values.put("name", "agreed");
        resolver.update(Uri.parse("content://" + auth + "/put/string/user_sdk"), values, null, null);
        assertEquals("agreed", get(auth, "string/user_sdk", "name", null));
        // A clear with a null selection also removes name, and the user_sdk preferences file no
        // longer holds it.
        resolver.delete(Uri.parse("content://" + auth + "/clear/user_sdk"), null, null);
        assertEquals(null, get(auth, "string/user_sdk", "name", null));
        assertFalse(app.getSharedPreferences("user_sdk", 0).contains("name"));
    }
}
