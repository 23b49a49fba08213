package com.miterix.clean.monitor;

import android.content.Context;
import android.database.Cursor;

/**
 * Asks the accessibility monitor whether force-stop commands are queued.
 */
public final class CommandQuery {
    private final Context context;

    public CommandQuery(Context context) {
        this.context = context;
    }

    public boolean hasCommands() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AccessibilityUris.commandsUri, null, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
