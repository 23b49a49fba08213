// Stand-in for the back-surprise ad module's manager: its loader, listener and ad lifecycle hooks.
package org.enceladus.back.surprise.module;

import android.content.Context;

import org.galvalor.stark.interstitial.comb.lifecycle.AdLifecycleListener;
import org.galvalor.stark.interstitial.comb.lifecycle.AdLifecycleRegistry;

public class SurpriseAdManager {
    static SurpriseAdManager instance;
    public final Context context;
    public final SurpriseAdLoader loader;
    public SurpriseModule.Listener listener;

    private SurpriseAdManager(Context context) {
        this.context = context.getApplicationContext();
        loader = new SurpriseAdLoader(this.context);
    }

    public static synchronized SurpriseAdManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SurpriseAdManager(context);
        }
        return instance;
    }

    public static void registerLifecycleListener(AdLifecycleListener listener) {
        AdLifecycleRegistry.getInstance().register(listener);
    }

    public static void unregisterLifecycleListener(AdLifecycleListener listener) {
        AdLifecycleRegistry.getInstance().unregister(listener);
    }

    /** The module works only with a network to fetch its ads from. */
    public boolean isAvailable() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
