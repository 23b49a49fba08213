package com.valtaza.ads.utils;

import android.content.Context;
import android.widget.Toast;

import com.miterix.clean.R;

/**
 * The "no network" hint the result screens show when a card needs the network.
 */
public final class ToastHelper {

    public static void showNoNetworkToast(Context context) {
        Toast.makeText(context, R.string.no_network_toast, Toast.LENGTH_SHORT).show();
    }
}
