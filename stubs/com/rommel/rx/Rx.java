// Stand-in for the Rx helper library: keeps the application context it is given.
package com.rommel.rx;

import android.content.Context;

public final class Rx {

    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
