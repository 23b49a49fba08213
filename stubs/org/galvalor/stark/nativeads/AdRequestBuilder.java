// Stand-in for the Stark ad SDK's AdRequestBuilder: the native-ad request of one placement. Ads are
// not rebuilt: every load ends, on the main thread, in its failure callback (no fill).
package org.galvalor.stark.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.listener.NativeAdLoadListener;
import org.galvalor.stark.nativeads.loader.AdLoadListener;

public class AdRequestBuilder {
    public final Context context;
    public final String unitId;
    public final String strategy;
    public final long timeoutMillis;
    public final AdRequest adRequest;
    /** The request itself; the app reaches it under three names. */
    public final Loader adLoader;
    public final Loader request;
    public final Loader loader;
    private NativeAdLoadListener loadListener;
    private AdLoadListener listener;
    private final List<AdLoadListener> requestListeners = new ArrayList<AdLoadListener>();

    AdRequestBuilder(Context context, String unitId, String strategy, long timeoutMillis, AdRequest adRequest) {
        this.context = context;
        this.unitId = unitId;
        this.strategy = strategy;
        this.timeoutMillis = timeoutMillis;
        this.adRequest = adRequest;
        this.adLoader = new Loader();
        this.request = adLoader;
        this.loader = adLoader;
    }

    public void setLoadListener(NativeAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    public void addRequestListener(AdLoadListener listener) {
        requestListeners.add(listener);
    }

    public boolean isLoading() {
        return adLoader.isLoading();
    }

    public class Loader {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean loading;
        private final Runnable noFill = new Runnable() {
            @Override
            public void run() {
                loading = false;
                Log.d("Stark", "no fill: " + unitId);
                if (loadListener != null) {
                    loadListener.onNativeFail(AdErrorCode.NETWORK_NO_FILL);
                }
                AdError error = new AdError(AdErrorCode.NETWORK_NO_FILL);
                if (listener != null) {
                    listener.onAdFailed(error);
                }
                for (AdLoadListener each : new ArrayList<AdLoadListener>(requestListeners)) {
                    each.onAdFailed(error);
                }
            }
        };

        public boolean isLoading() {
            return loading;
        }

        public void startLoad() {
            if (loading) {
                return;
            }
            loading = true;
            handler.post(noFill);
        }

        public void load() {
            startLoad();
        }

        public void release() {
            handler.removeCallbacks(noFill);
            loading = false;
        }

        public void destroy() {
            release();
        }
    }

    public static class Builder {
        final Context context;
        final String unitId;
        String strategy = "";
        long timeoutMillis;
        AdRequest adRequest;

        public Builder(Context context, String unitId) {
            this.context = context;
            this.unitId = unitId;
        }

        public Builder setAdStrategy(String strategy, long timeoutMillis) {
            this.strategy = strategy;
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            return this;
        }

        public AdRequestBuilder build() {
            AdRequest req = adRequest != null ? adRequest : new AdRequest.Builder().build();
            return new AdRequestBuilder(context, unitId, strategy, timeoutMillis, req);
        }
    }

    public static class AdRequestBuilderOptions extends Builder {
        public AdRequestBuilderOptions(Context context, String unitId) {
            super(context, unitId);
        }

        public AdRequestBuilderOptions withAdUnit(String strategy, long timeoutMillis) {
            setAdStrategy(strategy, timeoutMillis);
            return this;
        }

        @Override
        public AdRequestBuilderOptions setRequest(AdRequest adRequest) {
            super.setRequest(adRequest);
            return this;
        }
    }
}
