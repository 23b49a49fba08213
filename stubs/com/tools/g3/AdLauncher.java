// Stand-in for the G3 union-ad launcher (ad service, not rebuilt): no campaign resolves (no fill), so the callback is told at once.
package com.tools.g3;

import android.content.Context;
import android.util.Log;

public final class AdLauncher {

    public static void launch(Context context, AdCampaign campaign) {
        Log.i("G3", "no fill for campaign " + (campaign == null ? null : campaign.id));
    }

    public static void launch(Context context, AdCampaign campaign, AdCallback callback) {
        launch(context, campaign);
        if (callback != null) {
            callback.onFinished();
        }
    }

    public static void cancel(Context context) {
    }
}
