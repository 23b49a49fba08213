// Stand-in for the app-lock module's lock type setting ("lock_type" in its preferences, 0 by default).
package com.sellelia.aar.applock.a;

import android.content.Context;

import com.sellelia.aar.applock.share.SharedPrefs;

public final class LockTypeConfig {
    private final Context context;

    private LockTypeConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LockTypeConfig getInstance(Context context) {
        return new LockTypeConfig(context);
    }

    public int getType() {
        return SharedPrefs.getInt(context, "lock_type");
    }
}
