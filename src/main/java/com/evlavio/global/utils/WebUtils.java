package com.evlavio.global.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class WebUtils {

    /** Opens url in a browser, in a new task; does nothing when no app can show it. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
