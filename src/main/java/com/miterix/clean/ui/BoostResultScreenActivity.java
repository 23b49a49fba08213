/*
 * Shows the native part of the current full-screen interstitial from
 * BoostFullScreenInterstitialLoader as an ordinary screen. onCreate maps the layout's ad views
 * through a NativeAdViewBinder, fills title, summary, button text and icon from the ad's
 * NativeAd2, and then registers the views. When there is no ad, no native ad or no NativeAd2, it
 * finishes at once. Back, the right button and onStop all finish the screen, and onDestroy
 * refreshes the widget and destroys the loader.
 */
package com.miterix.clean.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.lanvavik.tools.booster.card.model.AdLargeCard;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;
import com.miterix.clean.widget.WidgetUpdater;
import com.valtaza.ads.loader.BoostFullScreenInterstitialLoader;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeAdViewBinder;
import org.galvalor.stark.nativeads.view.MediaView;

/**
 * 结果展示交互页面.
 */
public class BoostResultScreenActivity extends ProcessBaseActivity implements View.OnClickListener {
    private Context appContext;
    private NativeAd nativeAd;
    /**
     * Maps the layout's view ids to ad fields, with the activity_screen_ad view as its root.
     */
    private NativeAdViewBinder adViewBinder;

    //上面layout的图片icon,及标题summary view
    private CustomizedNetworkImageView iconImage;
    private Button openButton;
    private View iconImageRoot;
    private TextView titleView;
    private TextView summaryView;
    private MediaView mediaView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_guide_layout_ad_top);

        appContext = getApplicationContext();

        iconImage = (CustomizedNetworkImageView) findViewById(R.id.icon_image);
        openButton = (Button) findViewById(R.id.btn_open);
        iconImageRoot = findViewById(R.id.icon_image_root);
        titleView = (TextView) findViewById(R.id.title_view);
        summaryView = (TextView) findViewById(R.id.summary_view);
        mediaView = (MediaView) findViewById(R.id.media_banner_stark);
        // The media view's height is adjusted before any ad content is bound.
        UiUtils.adjustHeight(getApplicationContext(), mediaView);
        findViewById(R.id.adchoice).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.result_boost));

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);

        NativeAdViewBinder.Builder builder = new NativeAdViewBinder
                .Builder(findViewById(R.id.activity_screen_ad));
        builder.titleId = R.id.title_view;
        builder.textId = R.id.summary_view;
        builder.iconImageId = R.id.icon_image;
        builder.mainImageId = R.id.main_image;
        builder.callToActionId = R.id.btn_open;
        builder.mediaViewId = R.id.media_banner_stark;
        builder.adChoiceId = R.id.adchoice;
        adViewBinder = builder.build();
        //获取结果页插屏广告
        CombinedInterstitial ad = BoostFullScreenInterstitialLoader.getInstance(appContext)
                .getValidAd();
        if (ad != null) {
            NativeAd nativeAd = ad.nativeAd;
            if (nativeAd != null) {
                AdLargeCard adLargeCard = new AdLargeCard();
                adLargeCard.nativeAd = nativeAd;
                // Without NativeAd2 there is nothing to fill the texts from, so the screen closes
                // in the else branch.
                if (adLargeCard.nativeAd != null
                        && adLargeCard.nativeAd.getNativeAd2() != null) {
                    if (this.nativeAd != null) {
                        this.nativeAd.unregisterView(adViewBinder.rootView);
                    }
                    this.nativeAd = adLargeCard.nativeAd;
                    final NativeAd2 ad2 = this.nativeAd.getNativeAd2();
                    openButton.setText(ad2.actionText);
                    titleView.setText(ad2.title);
                    summaryView.setText(ad2.summary);
                    if (ad2.icon != null) {
                        // iconImage shows the icon URL; the main image is bound by registerView.
                        adLargeCard.logoUrl = ad2.icon.url;
                    }
                    if (ad2.mainImage != null) {
                        adLargeCard.bannerUrl = ad2.mainImage.url;
                    }
                    //设置广告的图片显示
                    if (!TextUtils.isEmpty(adLargeCard.logoUrl)) {
                        iconImage.setImageUrl(adLargeCard.logoUrl, null);
                        iconImage.setVisibility(View.VISIBLE);
                    } else if (adLargeCard.logoPlaceholderRes != 0) {
                        iconImage.setBackgroundResource(adLargeCard.logoPlaceholderRes);
                        iconImage.setVisibility(View.VISIBLE);
                    } else {
                        // The icon falls back from the URL to the placeholder resource and then to
                        // hiding. INVISIBLE keeps the space of both views, so the layout does not
                        // shift.
                        iconImageRoot.setVisibility(View.INVISIBLE);
                        iconImage.setVisibility(View.INVISIBLE);
                    }
                    // Registration comes last, after the texts and icon are in place.
                    this.nativeAd.registerView(adViewBinder);
                } else {
                    finish();
                }
            } else {
                //结果页没有广告
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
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
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the screen is not kept once it is hidden, for example when
        // another activity covers it or the user switches away.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WidgetUpdater.getInstance(getApplicationContext()).update();
        // The loader is destroyed on every close, including the early finish when no usable ad was
        // found.
        BoostFullScreenInterstitialLoader.getInstance(getApplicationContext()).destroy();
    }

}
