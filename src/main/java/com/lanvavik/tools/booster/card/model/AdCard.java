/*
 * Holds the content for one native-ad banner card: image URLs with placeholder fallbacks, texts,
 * the ad object, two click listeners and a click-source code. AdBannerViewHolder overwrites the
 * text and URL fields with the ad's own content when it binds.
 */
package com.lanvavik.tools.booster.card.model;

import android.view.View;

import org.galvalor.stark.nativeads.NativeAd;

public final class AdCard implements CardItem {
    public String bannerUrl;
    public int bannerPlaceholderRes;

    public String logoUrl;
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

    public AdCard() {
        bannerUrl = null;
        bannerPlaceholderRes = 0;
        logoUrl = null;
        logoPlaceholderRes = 0;
        summary = null;
        title = null;
        actionText = null;
        nativeAd = null;
        // -1 matches no case in AdBannerViewHolder's click switch, so clicks on this card count no
        // event until a source of 1 to 4 is set.
        clickSource = -1;
        clickListener = null;
        actionClickListener = null;
    }

    @Override
    public int getViewType() {
        return 4;
    }
}
