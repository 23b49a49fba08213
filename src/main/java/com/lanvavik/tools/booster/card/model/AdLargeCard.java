/*
 * Holds the content for one large native-ad card with the same fields as AdCard plus iconUrl.
 * AdMediaViewHolder reads only nativeAd and logoPlaceholderRes from it and takes the ad's content
 * straight from the ad.
 */
package com.lanvavik.tools.booster.card.model;

import android.view.View;

import org.galvalor.stark.nativeads.NativeAd;

public final class AdLargeCard implements CardItem {
    public String bannerUrl;
    public int bannerPlaceholderRes;

    public String logoUrl;
    public String iconUrl;
    public int logoPlaceholderRes;

    public String summary;
    public String title;
    public String actionText;

    public NativeAd nativeAd;

    /**
     * Selects the statistics event counted when the ad is clicked
     */
    public int clickSource;
    public View.OnClickListener clickListener;
    public View.OnClickListener actionClickListener;

    public AdLargeCard() {
        bannerUrl = null;
        bannerPlaceholderRes = 0;
        logoUrl = null;
        logoPlaceholderRes = 0;
        summary = null;
        title = null;
        actionText = null;
        nativeAd = null;
        // As in AdCard, -1 selects no click statistics event.
        clickSource = -1;
        clickListener = null;
        actionClickListener = null;
    }

    @Override
    public int getViewType() {
        return 16;
    }
}
