// Stand-in for the Stark ad SDK's CombinedInterstitialLoader: the full-screen request of one
// placement. Ads are not rebuilt: every request ends, on the main thread, in onFailed (no fill).
package org.galvalor.stark.interstitial.comb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class CombinedInterstitialLoader {
    public boolean loading;
    public final String placementId;
    public final String sources;
    public final long timeoutMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public CombinedInterstitialLoader(Context context, CombinedInterstitialOptions options, String placementId) {
        this(options.sources, options.timeoutMillis, placementId);
    }

    public CombinedInterstitialLoader(Context context, CombinedInterstitialConfig config, String placementId) {
        this(config.sources, config.timeoutMillis, placementId);
    }

    CombinedInterstitialLoader(String sources, long timeoutMillis, String placementId) {
        this.placementId = placementId;
        this.sources = sources;
        this.timeoutMillis = timeoutMillis;
    }

    public void load(final LoadListener listener) {
        if (loading) {
            return;
        }
        loading = true;
        pending = new Runnable() {
            @Override
            public void run() {
                loading = false;
                pending = null;
                Log.d("Stark", "no fill: " + placementId);
                if (listener != null) {
                    listener.onFailed("NETWORK_NO_FILL");
                }
            }
        };
        handler.post(pending);
    }

    public void requestAd(LoadListener listener) {
        load(listener);
    }

    public void destroyRequest() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        loading = false;
    }

    public interface LoadListener {
        void onLoaded(CombinedInterstitial interstitial);

        void onFailed(String errorCode);
    }
}
