/*
 * Shows a native ad from an AdCard in a banner layout and counts ad clicks. The constructor finds
 * the views and builds a NativeAdViewBinder that maps the same ids under ad_root. bind releases
 * the previously shown ad from that root, copies the new ad's images and texts into the card,
 * fills the views from the card, and then calls prepare. A single click listener is created on the
 * first bind with an ad and is reused afterwards; it reads the most recently bound card to choose
 * the statistics event.
 */
package com.lanvavik.tools.booster.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.card.model.AdCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeAdViewBinder;

/**
 * Ad banner
 */
public final class AdBannerViewHolder extends CardViewHolder implements CardBinder {
    private NativeAd nativeAd;
    private NativeAd.NativeAdListener adClickListener;
    /**
     * The card most recently bound with an ad. The reused click listener reads its click source.
     */
    private AdCard boundCard;

    private Context context;
    private CustomizedNetworkImageView bannerView;
    private TextView actionView;
    private CustomizedNetworkImageView logoView;
    private TextView titleView;
    private TextView summaryView;
    private NativeAdViewBinder nativeAdHolder;

    public AdBannerViewHolder(View view) {
        super(view);
        nativeAd = null;
        adClickListener = null;
        context = null;
        context = view.getContext();
        bannerView = (CustomizedNetworkImageView) view.findViewById(R.id.banner);
        actionView = (TextView) view.findViewById(R.id.action);
        logoView = (CustomizedNetworkImageView) view.findViewById(R.id.logo);
        titleView = (TextView) view.findViewById(com.facebook.ads.R.id.title);
        summaryView = (TextView) view.findViewById(org.galvalor.sdk.R.id.summary);

        // Each ad asset is tied to the same view id looked up above, so the texts and images set
        // in bind land in the views the ad registers.
        NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(view.findViewById(R.id.ad_root));
        builder.titleId = com.facebook.ads.R.id.title;
        builder.textId = org.galvalor.sdk.R.id.summary;
        builder.iconImageId = R.id.logo;
        builder.mainImageId = R.id.banner;
        builder.callToActionId = R.id.action;
        builder.adChoiceId = org.galvalor.ship.R.id.ad_choice;
        nativeAdHolder = builder.build();
    }

    @Override
    public void bind(final CardItem item) {
        if (item != null) {
            final AdCard card = (AdCard) item;
            // A card without an ad, or whose ad has no content yet, leaves the holder showing its
            // previous ad.
            if (card.nativeAd != null && card.nativeAd.getAd() != null) {
                // The old ad must be cleared before the assignment below, because afterwards the
                // holder no longer references it.
                if (nativeAd != null) {
                    nativeAd.clear(nativeAdHolder.rootView);
                }

                nativeAd = card.nativeAd;
                // This must be updated on every bind: the shared listener reads clickSource from
                // this field at click time, not from the card that was current when the listener
                // was created.
                boundCard = card;

                // The listener is built once per holder. Its later reuse is why boundCard exists.
                if (adClickListener == null) {
                    adClickListener = new NativeAd.NativeAdListener() {
                        @Override
                        public void onClick(View view) {
                            // 广告点击统计
                            if (context != null) {
                                // Click sources 1 to 4 each select their own event. Any other
                                // value, including the default -1, leaves event at -1, so nothing
                                // is counted. For example, source 2 adds one to 10065 and one to
                                // 10063, and 10063 is added for every mapped source.
                                int event = -1;
                                switch (boundCard.clickSource) {
                                    case 1:
                                        event = 10066;
                                        break;

                                    case 2:
                                        event = 10065;
                                        break;

                                    case 3:
                                        event = 10064;
                                        break;

                                    case 4:
                                        event = 10108;
                                        break;
                                }
                                if (event > 0) {
                                    StatCounter.addEventCount(event, 1);
                                    StatCounter.addEventCount(10063, 1);
                                }
                            }
                        }

                        @Override
                        public void onImpression(View view) {
                        }
                    };
                }
                // Set on each newly bound ad, because the listener instance stays the same while
                // the ad changes.
                nativeAd.setNativeAdListener(adClickListener);

                // The ad's fields overwrite the card's. Image URLs are copied only when the image
                // object exists; otherwise any URL already in the card is kept and shown.
                NativeAd2 ad = nativeAd.getAd();
                if (ad.mainImage != null) {
                    card.bannerUrl = ad.mainImage.url;
                }
                card.title = ad.title;
                card.summary = ad.text;
                if (ad.iconImage != null) {
                    card.logoUrl = ad.iconImage.url;
                }
                card.actionText = ad.callToAction;

                // The banner and logo use the URL-then-placeholder order. The logo becomes GONE
                // when neither exists, while the banner keeps its earlier content.
                if (!TextUtils.isEmpty(card.bannerUrl)) {
                    bannerView.setImageUrl(card.bannerUrl, null);
                } else if (card.bannerPlaceholderRes != 0) {
                    bannerView.setBackgroundResource(card.bannerPlaceholderRes);
                }

                if (!TextUtils.isEmpty(card.logoUrl)) {
                    logoView.setImageUrl(card.logoUrl, null);
                    logoView.setVisibility(View.VISIBLE);
                } else if (card.logoPlaceholderRes != 0) {
                    logoView.setBackgroundResource(card.logoPlaceholderRes);
                    logoView.setVisibility(View.VISIBLE);
                } else {
                    logoView.setVisibility(View.GONE);
                }

                actionView.setText(card.actionText);
                titleView.setText(card.title);
                summaryView.setText(card.summary);

                // prepare runs last, after the views hold the ad content and the listener is
                // attached.
                nativeAd.prepare(nativeAdHolder);
            }
        }
    }
}
