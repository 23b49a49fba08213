/*
 * Shows a native ad from an AdLargeCard in a layout with a media view, icon, title and
 * call-to-action text. The constructor sizes the media view once and builds a binder that maps
 * those ids under ad_root. bind clears the prior ad from the root, writes the new ad's title and
 * action text straight into the views, chooses the icon or the card's placeholder, and passes the
 * binder to the ad's prepare. Unlike the banner holder, it writes nothing back into the card and
 * counts no clicks.
 */
package com.lanvavik.tools.booster.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.tools.booster.card.model.AdLargeCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeAdViewBinder;
import org.galvalor.stark.nativeads.view.MediaView;

/**
 * Ad view holder
 */
public final class AdMediaViewHolder extends CardViewHolder implements CardBinder {
    private NativeAd nativeAd;
    private Context context;
    private TextView actionView;
    private CustomizedNetworkImageView logoView;
    private TextView titleView;
    private MediaView mediaView;
    private NativeAdViewBinder adViewBinder;

    public AdMediaViewHolder(View view) {
        super(view);
        context = null;
        // The application context, not the view's, is kept and passed to adjustHeight.
        context = view.getContext().getApplicationContext();

        actionView = (TextView) view.findViewById(R.id.textview_action);
        logoView = (CustomizedNetworkImageView) view.findViewById(R.id.logo);
        titleView = (TextView) view.findViewById(com.facebook.ads.R.id.title);
        mediaView = (MediaView) view.findViewById(R.id.media_banner_stark);

        // Done once per holder, so every ad bound later shares this media height.
        UiUtils.adjustHeight(context, mediaView);

        NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(view.findViewById(R.id.ad_root));
        builder.titleId = com.facebook.ads.R.id.title;
        builder.iconImageId = R.id.logo;
        builder.callToActionId = R.id.textview_action;
        builder.adChoiceId = org.galvalor.ship.R.id.ad_choice;
        builder.mediaViewId = R.id.media_banner_stark;
        adViewBinder = builder.build();
    }

    @Override
    public void bind(CardItem item) {
        if (item != null) {
            final AdLargeCard card = (AdLargeCard) item;
            // Without an ad or ad content, the previous ad stays shown.
            if (card.nativeAd != null && card.nativeAd.getAd() != null) {
                // Cleared before the reference is replaced, since the old ad becomes unreachable
                // afterwards.
                if (nativeAd != null) {
                    nativeAd.clear(adViewBinder.rootView);
                }

                nativeAd = card.nativeAd;
                NativeAd2 ad = nativeAd.getAd();
                String logoUrl = null;

                // A null call-to-action or title blanks the view, because nothing is checked
                // first.
                actionView.setText(ad.callToAction);
                titleView.setText(ad.title);

                // The logo URL comes only from the ad's icon image; the card's logoUrl and iconUrl
                // are not read.
                if (ad.iconImage != null) {
                    logoUrl = ad.iconImage.url;
                }

                if (!TextUtils.isEmpty(logoUrl)) {
                    logoView.setImageUrl(logoUrl, null);
                    logoView.setVisibility(View.VISIBLE);
                } else if (card.logoPlaceholderRes != 0) {
                    logoView.setBackgroundResource(card.logoPlaceholderRes);
                    logoView.setVisibility(View.VISIBLE);
                } else {
                    logoView.setVisibility(View.GONE);
                }
                nativeAd.prepare(adViewBinder);
            }
        }
    }
}
