// Stand-in for the back-surprise ad module's manager: holds the application context.
package org.enceladus.back.surprise.module;

import android.content.Context;

public final class BackSurpriseManager {
    private static BackSurpriseManager instance;
    public final Context context;

    private BackSurpriseManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BackSurpriseManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackSurpriseManager(context);
        }
        return instance;
    }
}
