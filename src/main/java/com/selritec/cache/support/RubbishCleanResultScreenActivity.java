/*
 * Shows one full-screen native ad taken from the clean full-screen interstitial loader, filling a
 * title, summary, call-to-action button, media banner and image, then registers it through a view
 * binder so the ad library handles those views. When the loader has no valid ad, or the ad has no
 * info, the activity finishes right after the layout is set. Back, the header buttons and stopping
 * the screen all finish it, and destroying it refreshes the widget and destroys the loader.
 */
package com.selritec.cache.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.card.model.AdLargeCard;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;
import com.miterix.clean.widget.WidgetUpdater;
import com.valtaza.ads.loader.CleanFullScreenInterstitialLoader;

import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdInfo;
import org.galvalor.stark.nativeads.NativeAdViewBinder;
import org.galvalor.stark.nativeads.view.MediaView;

public class RubbishCleanResultScreenActivity extends ProcessBaseActivity implements View.OnClickListener {
    private CustomizedNetworkImageView iconImage;
    private View iconImageRoot;
    private Button openButton;
    private TextView titleView;
    private TextView summaryView;
    /**
     * Maps the ad's title, summary, icon, call-to-action, media and ad-choice views to ids inside
     * the activity_screen_ad root; it is used for both registerView and unregisterView.
     */
    private NativeAdViewBinder adBinder;
    private TextView headerTitle;
    private MediaView mediaView;
    private NativeAd nativeAd;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.result_guide_layout_ad_top);

        appContext = getApplicationContext();

        iconImage = (CustomizedNetworkImageView) findViewById(R.id.icon_image);
        openButton = (Button) findViewById(R.id.btn_open);
        titleView = (TextView) findViewById(R.id.title_view);
        iconImageRoot = findViewById(R.id.icon_image_root);

        summaryView = (TextView) findViewById(R.id.summary_view);

        mediaView = (MediaView) findViewById(R.id.media_banner_stark);
        // The media view's height is adjusted before any ad content is bound to it.
        UiUtils.adjustHeight(getApplicationContext(), mediaView);
        findViewById(org.galvalor.ship.R.id.adchoice).setVisibility(View.VISIBLE);
        headerTitle = (TextView) findViewById(com.facebook.ads.R.id.title);
        // The header shows the junk-files label from the cache module's resources, not the ad's
        // title.
        headerTitle.setText(getString(com.selritec.cache.R.string.junk_files));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(com.selritec.cache.R.id.right_btn).setOnClickListener(this);

        NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(findViewById(R.id.activity_screen_ad));
        builder.titleId = R.id.title_view;
        builder.summaryId = R.id.summary_view;
        builder.iconId = R.id.icon_image;
        builder.callToActionId = R.id.btn_open;
        builder.mediaId = R.id.media_banner_stark;
        builder.adChoiceId = org.galvalor.ship.R.id.adchoice;
        adBinder = builder.build();

        // The ad is used only if the loader returns one that carries a native ad; otherwise the
        // outer else finishes.
        CombinedInterstitial ad = CleanFullScreenInterstitialLoader.getInstance(appContext).getValidAd();
        if (ad != null && ad.nativeAd != null) {
            final NativeAd admobAd = ad.nativeAd;

            AdLargeCard card = new AdLargeCard();
            card.nativeAd = admobAd;

            // An ad without info has nothing to show, so the inner else finishes instead.
            NativeAdInfo adInfo = card.nativeAd.getAdInfo();
            if (adInfo != null) {
                // Any previously registered ad is detached from the root view before the new one
                // takes the field.
                if (nativeAd != null) {
                    nativeAd.unregisterView(adBinder.rootView);
                }
                this.nativeAd = card.nativeAd;


                NativeAdInfo info = this.nativeAd.getAdInfo();
                openButton.setText(info.callToAction);
                titleView.setText(info.title);
                summaryView.setText(info.summary);

                if (info.icon != null) {
                    card.iconUrl = info.icon.url;
                }

                // The cover image URL, stored as logoUrl, decides what the image view shows below.
                if (info.coverImage != null) {
                    card.logoUrl = info.coverImage.url;
                }

                // There are three cases: a cover URL is loaded into the view; otherwise a
                // placeholder resource is set as background; otherwise the image and its root
                // become invisible but keep their space in the layout.
                if (!TextUtils.isEmpty(card.logoUrl)) {
                    iconImage.setImageUrl(card.logoUrl, null);
                    iconImage.setVisibility(View.VISIBLE);
                } else if (card.logoPlaceholderRes != 0) {
                    iconImage.setBackgroundResource(card.logoPlaceholderRes);
                    iconImage.setVisibility(View.VISIBLE);
                } else {
                    iconImageRoot.setVisibility(View.INVISIBLE);
                    iconImage.setVisibility(View.INVISIBLE);
                }


                // Registration comes after the texts and image are set and uses the binder built
                // above.
                this.nativeAd.registerView(adBinder);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case com.selritec.cache.R.id.right_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        WidgetUpdater.getInstance(getApplicationContext()).update();
        CleanFullScreenInterstitialLoader.getInstance(getApplicationContext()).destroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop keeps the ad screen out of the back stack once it is hidden.
        finish();
    }
}
