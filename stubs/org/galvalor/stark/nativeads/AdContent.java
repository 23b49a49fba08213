// Stand-in for the Stark ad SDK's AdContent: the ad source of a card feed. No request fills: a load
// ends in the listener's failure callback on the main thread.
package org.galvalor.stark.nativeads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.galvalor.stark.nativeads.event.AdEvent;
import org.galvalor.stark.nativeads.listener.NativeAdListener;

public class AdContent {
    public final String placementId;
    public int batchSize = 1;
    private NativeAdListener listener;
    private boolean destroyed;

    AdContent(String placementId) {
        this.placementId = placementId;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("Stark", "no fill: " + placementId);
                if (!destroyed && listener != null) {
                    listener.onNativeFail(AdErrorCode.NETWORK_NO_FILL);
                }
            }
        });
    }

    public void reportEvent(AdEvent event) {
        Log.d("Stark", "event " + (event == null ? null : Integer.valueOf(event.id)) + " " + placementId);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public static class Builder {
        public final String placementId;

        public Builder(String placementId) {
            this.placementId = placementId;
        }

        public AdContent build() {
            return new AdContent(placementId);
        }
    }
}
