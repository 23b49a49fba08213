// Stand-in for the exit-clean module's ad manager: no ad network, so no ad is ever cached.
package com.module.app.exit.clean.ad;

import android.content.Context;
import android.util.Log;

import com.module.app.exit.clean.ExitCleanHelper$1;
import com.module.app.exit.clean.ExitCleanHelper$2;

public class ExitAdManager {
    public static final boolean DEBUG = false;
    public static final String TAG = "ExitAdManager";
    private static ExitAdManager instance;
    private static CachedAd cachedAd;
    public final Context context;
    public ExitCleanHelper$1 callback;

    public static final class CachedAd {
        final long expiresAt;

        CachedAd(long expiresAt) {
            this.expiresAt = expiresAt;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() > expiresAt;
        }
    }

    private ExitAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ExitAdManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ExitAdManager(context);
        }
        return instance;
    }

    public static CachedAd getCachedAd() {
        return cachedAd;
    }

    public void prepare(ExitCleanHelper$2 prepareCallback) {
        Log.d(TAG, "prepare: no fill");
    }
}
