/*
 * Shows one full-screen native ad taken from FullScreenLoader. onCreate finds the views and builds
 * a NativeAdViewBinder that maps the layout ids to ad parts. If a valid combined interstitial with
 * a native ad exists, it fills the title, text, button and logo, then prepares the ad on the bound
 * views; otherwise it closes at once. Back, both buttons and going to the background all finish
 * the activity. onDestroy refreshes the widget and destroys the loader.
 */
package com.miterix.clean.cpu.ui;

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
import com.valtaza.ads.loader.FullScreenLoader;

import org.galvalor.stark.interstitial.comb.CombinedInterstitial;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeAdViewBinder;
import org.galvalor.stark.nativeads.view.MediaView;

public class CpuCoolResultScreenActivity extends ProcessBaseActivity implements View.OnClickListener {

    private View iconImageRoot;
    private CustomizedNetworkImageView iconImage;
    private MediaView mediaView;
    private TextView titleView;
    private TextView summaryView;
    private Button openButton;
    private NativeAd nativeAd;
    private NativeAdViewBinder viewBinder;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_guide_layout_ad_top);
        appContext = getApplicationContext();
        iconImage = (CustomizedNetworkImageView) findViewById(R.id.icon_image);
        iconImageRoot = findViewById(R.id.icon_image_root);
        openButton = (Button) findViewById(R.id.btn_open);
        titleView = (TextView) findViewById(R.id.title_view);
        summaryView = (TextView) findViewById(R.id.summary_view);
        mediaView = (MediaView) findViewById(R.id.media_banner_stark);
        // Resizes the media view's height through UiUtils before the ad fills it.
        UiUtils.adjustHeight(getApplicationContext(), mediaView);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_btn).setOnClickListener(this);

        // The binder is rooted at activity_screen_ad, so every id given below must be a view
        // inside that container.
        NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(findViewById(R.id.activity_screen_ad));
        builder.titleId = R.id.title_view;
        builder.textId = R.id.summary_view;
        builder.iconImageId = R.id.icon_image;
        builder.mainImageId = R.id.main_image;
        builder.callToActionId = R.id.btn_open;
        builder.mediaViewId = R.id.media_banner_stark;
        builder.adChoiceId = R.id.adchoice;
        viewBinder = builder.build();
        // Returns null when no full-screen ad is ready; that case, or a combined ad without a
        // native part, goes to finish().
        CombinedInterstitial combinedInterstitial = FullScreenLoader.getInstance(appContext).getValidAd();

        if (combinedInterstitial != null && combinedInterstitial.nativeAd != null) {
            AdLargeCard card = new AdLargeCard();
            card.nativeAd = combinedInterstitial.nativeAd;
            // With no static native part nothing is filled or prepared, and the screen stays as
            // laid out.
            if (card.nativeAd != null && card.nativeAd.getStaticNativeAd() != null) {
                if (nativeAd != null) {
                    nativeAd.clear(viewBinder.mainView);
                }
                nativeAd = card.nativeAd;
                NativeAd2 ns = nativeAd.getStaticNativeAd();
                openButton.setText(ns.callToAction);
                titleView.setText(ns.title);
                summaryView.setText(ns.text);
                if (ns.iconImage != null) {
                    // The icon URL is stored on the card, but only the logo URL decides what the
                    // icon view shows.
                    card.iconUrl = ns.iconImage.url;
                }
                if (ns.logoImage != null) {
                    card.logoUrl = ns.logoImage.url;
                }
                // Uses the logo URL if there is one. Otherwise it falls back to a non-zero
                // logoPlaceholderRes, and with neither it hides the image and its root with
                // INVISIBLE so the layout keeps its space.
                if (!TextUtils.isEmpty(card.logoUrl)) {
                    iconImage.setImageUrl(card.logoUrl, null);
                    iconImage.setVisibility(View.VISIBLE);
                } else {
                    if (card.logoPlaceholderRes != 0) {
                        iconImage.setBackgroundResource(card.logoPlaceholderRes);
                        iconImage.setVisibility(View.VISIBLE);
                    } else {
                        iconImageRoot.setVisibility(View.INVISIBLE);
                        iconImage.setVisibility(View.INVISIBLE);
                    }
                }
                // Prepares the ad with the binder only after the texts and logo are set.
                nativeAd.prepare(viewBinder);

            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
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
        // Leaving the screen, for example by pressing home, also finishes it, so the ad screen is
        // never returned to.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WidgetUpdater.getInstance(getApplicationContext()).update();
        // Destroys the shared full-screen loader along with this screen.
        FullScreenLoader.getInstance(getApplicationContext()).destroy();
    }
}
