/*
 * Wraps a shown splash item with a context: trackShow only logs the item id, and trackClick opens
 * the first content's click link in whatever app handles it.
 */
package org.galvalor.splash.sdk.stats;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.galvalor.splash.sdk.model.AdContent;
import org.galvalor.splash.sdk.model.AdItem;

/**
 * A shown splash item: logs its show, and a click opens the item's link.
 */
public final class AdTracker {
    private final Context context;
    private final AdItem item;

    public AdTracker(Context context, AdItem item) {
        this.context = context;
        this.item = item;
    }

    public void trackShow() {
        Log.d("AdTracker", "show " + item.id());
    }

    public void trackClick() {
        AdContent content = item.getContent();
        String url = content == null ? null : content.getClickUrl();
        // With no content or no link, a click opens nothing.
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed when the context is not an activity, because startActivity then requires a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // This fails when no app can handle the link; the failure is only logged.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d("AdTracker", "no app for " + url);
        }
    }
}
