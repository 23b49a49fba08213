// Stand-in for the advertising-id library: holds the connection the app binds to the Play services ad-id service.
package com.lanvavik.libzurich;

import android.content.Context;

public final class ZurichManager {

    private static ZurichManager instance;

    public final AdIdConnection adIdConnection;

    private ZurichManager(Context context) {
        adIdConnection = new AdIdConnection(context);
    }

    public static synchronized ZurichManager getInstance(Context context) {
        if (instance == null) {
            instance = new ZurichManager(context.getApplicationContext());
        }
        return instance;
    }
}
