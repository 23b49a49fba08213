// Stand-in for the app-lock module's shared ad state: the running request, the loaded ad and its listener.
package com.sellelia.aar.applock.a;

import android.content.Context;

import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;

public final class AdState {
    private static AdState instance;
    public final Context context;
    public AdRequestBuilder adRequest;
    public NativeAd nativeAd;
    public NativeAd.NativeAdListener adListener;

    private AdState(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdState getInstance(Context context) {
        if (instance == null) {
            instance = new AdState(context);
        }
        return instance;
    }
}
