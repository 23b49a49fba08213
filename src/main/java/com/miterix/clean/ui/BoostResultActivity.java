/*
 * Builds the boost result list inside an AtlasInfoFlow view and handles the ways out of it.
 * onCreate binds an AtlasSession to the view with a callback that assembles cards in a fixed order
 * and hands them to the view. The order is title and freed amount, at most one promo or native ad
 * card, charging card, boost card, tip card and rate-us card. adListener, registered on
 * MainTopFeedLoader, puts an ad card at the head of the list whenever an ad loads. The boost card
 * is kept for onActivityResult, and finish always asks InterstitialAdLoader to show its ad.
 */
package com.miterix.clean.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import atlas.moses.core.AtlasSession;
import atlas.moses.core.SessionState;
import atlas.moses.view.AtlasInfoFlow;

import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.lanvavik.tools.booster.card.CardViewTypes;
import com.lanvavik.tools.booster.card.ChargingCardFactory;
import com.lanvavik.tools.booster.card.EmergencyAdSelector;
import com.lanvavik.tools.booster.card.ImpressionScrollListener;
import com.lanvavik.tools.booster.card.NativeAdItems;
import com.lanvavik.tools.booster.card.RateUsCardFactory;
import com.lanvavik.tools.booster.card.model.ActionCard;
import com.lanvavik.tools.booster.card.model.ActionLinkCard;
import com.lanvavik.tools.booster.card.model.AdLargeCard;
import com.lanvavik.tools.booster.card.model.BoostCard;
import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.card.model.ImageActionCard;
import com.lanvavik.tools.booster.card.model.RateUsCard;
import com.lanvavik.tools.booster.card.model.TitleSummaryCard;
import com.lanvavik.tools.booster.card.view.CardFactory;
import atlas.moses.core.Callback;
import com.cloud.remote.config.RemoteConfig;
import com.miterix.clean.BoostViewInitializer;
import com.miterix.clean.R;
import com.miterix.clean.cpu.ui.ProcessTaskFactory;
import com.miterix.clean.result.EventOffsetReporter;
import com.miterix.clean.result.FlowConfig;
import com.miterix.clean.result.ResultListAdapter;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.miterix.clean.widget.WidgetUpdater;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import com.valtaza.ads.loader.BoostFeedNativeAdLoader;
import com.valtaza.ads.loader.MainTopFeedLoader;
import com.valtaza.ads.stats.AdEventLogger;
import com.valtaza.ads.utils.ToastHelper;
import com.evlavio.global.utils.ProbabilityUtils;
import org.enceladus.appexit.permission.PermissionHelper;
import org.galvalor.sdk.utils.NetworkUtils;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeErrorCode;
import org.galvalor.stark.nativeads.listener.NativeAdListener;
import org.uma.model.ContentInfo;

import java.util.ArrayList;
import java.util.List;

public class BoostResultActivity extends ProcessBaseActivity
        implements View.OnClickListener {
    AtlasInfoFlow infoFlow;
    /**
     * Returned by bindFlow; used to report the charging card's impression and closed in onDestroy.
     */
    SessionState infoFlowLoader;
    /**
     * Kept so onActivityResult can remove the card once the permission is granted.
     */
    ContentInfo<CardItem> boostCard = null;
    /**
     * False until the first top-feed ad is inserted; after that, each new ad replaces that card
     * instead of adding another.
     */
    private boolean adInserted;
    /**
     * Read from the ramfree extra, or 0 when the extra is absent; the title card shows it
     * multiplied by 1024.
     */
    long ramFree = 0L;
    Context appContext = null;

    /**
     * Held in a field so onDestroy can remove this exact instance from the loader's listener list.
     */
    NativeAdListener adListener = new NativeAdListener() {
        @Override
        public void onAdLoaded(final NativeAd nativeAd) {
            // Ads that arrive after finish has begun are dropped, so no card is added to a closing
            // screen.
            if (nativeAd == null || isFinishing()) {
                return;
            }
            final AdLargeCard largeCard = new AdLargeCard();
            largeCard.nativeAd = nativeAd;
            largeCard.clickSource = 1;

            final ContentInfo<CardItem> card = ProcessTaskFactory.create(largeCard);

            if (adInserted) {
                // Replacing keeps a single top-feed ad card however many times the loader delivers
                // an ad.
                infoFlow.replaceCard(card);
                // Scrolling to position 0 brings the new ad card into view.
                infoFlow.getAtlasInfoFlowRecyclerView().scrollToPosition(0);
            } else {
                //信息流广告刷新时刷新到最前面
                infoFlow.insertCard(card);
                infoFlow.getAtlasInfoFlowRecyclerView().scrollToPosition(0);
                adInserted = true;
            }
        }

        @Override
        public void onAdFailed(final NativeErrorCode nativeErrorCode) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_layout);

        Intent intent = getIntent();
        if (intent != null) {
            ramFree = intent.getLongExtra("ramfree", 0L);
        }
        appContext = getApplicationContext();

        final View backView = findViewById(R.id.back);
        backView.setOnClickListener(this);

        infoFlow = (AtlasInfoFlow) findViewById(R.id.info_flow);
        Callback<Object> queryListener =
                new Callback<Object>() {
                    @Override
                    public void onResult(Object o) {
                        // The cast expects the callback's argument to be an AtlasSession; the
                        // order of adds below is the order of cards shown.
                        AtlasSession session = (AtlasSession) o;
                        List<ContentInfo<?>> resultList = new ArrayList<>();
                        boolean hasAd = false;

                        //头部高亮清除的文字显示
                        final TitleSummaryCard titleSummaryCard = new TitleSummaryCard();
                        titleSummaryCard.title = getString(R.string.result_boost_title);
                        // formatSize receives ramFree multiplied by 1024, so 2048 becomes
                        // 2,097,152, and the result is highlighted within the ram_cleaned string.
                        titleSummaryCard.summary = UiUtils.createHighlightedText(
                                BoostResultActivity.this,
                                R.string.ram_cleaned, 1,
                                SystemUtils.formatSize(ramFree * 1024));
                        titleSummaryCard.viewType = CardViewTypes.TITLE_SUMMARY;

                        resultList.add(ProcessTaskFactory.create(titleSummaryCard));

                        //第一张自有广告，概率展示
                        if (ProbabilityUtils.isHit(RemoteConfig.getFloat(getApplicationContext(),
                                "emergency_ads",
                                "ad.showpossibility", 0f))) {
                            // Reached only when the remote emergency_ads probability, read with 0f
                            // as its default argument, is hit. If the pick returns null, hasAd
                            // stays false and the native feed ad can still take the slot.
                            final ActionLinkCard linkCard = EmergencyAdSelector.pickAd(
                                    appContext, 2);
                            if (linkCard != null) {
                                resultList.add(ProcessTaskFactory.create(linkCard));
                                hasAd = true;
                            }
                        }
                        // This draw happens on every callback but only matters when no promo card
                        // was added, so this part of the list carries at most one ad card.
                        final boolean adSwitch = ProbabilityUtils.isHit(RemoteConfig.getFloat(
                                getApplicationContext(), "config",
                                "show_ads_in_boost_result_possibility", 1.0f));
                        if (!hasAd && adSwitch) {
                            final List<AdLargeCard> bigAds = new ArrayList<>();
                            final NativeAd feedAd = BoostFeedNativeAdLoader
                                    .getInstance(getApplicationContext()).getValidAd();
                            if (feedAd != null) {
                                NativeAdItems.addNativeAd(2, bigAds, feedAd);
                            }
                            // The event is counted only when addNativeAd actually produced at
                            // least one card.
                            if (bigAds.size() > 0) {
                                for (AdLargeCard card : bigAds) {
                                    resultList.add(ProcessTaskFactory.create(card));
                                }
                                StatCounter
                                        .addEventCount(10086, 1);
                            }
                        }
                        //充电屏保卡片
                        ButtonCard chargingCard =
                                ChargingCardFactory.createChargingCard(
                                        getApplicationContext(), 4);
                        if (chargingCard != null) {
                            final ContentInfo<CardItem> card = ProcessTaskFactory
                                    .createWithFlag(chargingCard);
                            // One listener serves both the whole card and its action button.
                            chargingCard.actionClickListener =
                                    chargingCard.clickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View view) {
                                            if (!isFinishing()) {
                                                // An offline tap only shows a toast, yet still goes
                                                // on below to set charging_locker_enable and log the
                                                // event.
                                                if (!NetworkUtils
                                                        .isConnected(getApplicationContext())) {
                                                    ToastHelper.showNoNetworkToast(
                                                            getApplicationContext());
                                                } else {
                                                    // When online, the card switches to its enabled look
                                                    // with the action hidden, and its impression is
                                                    // reported through the session.
                                                    chargingCard.summary = getString(
                                                            R.string.result_screen_save_on_summery);
                                                    chargingCard.actionVisible = false;
                                                    chargingCard.iconPlaceholderRes = 4;
                                                    if (infoFlowLoader != null) {
                                                        infoFlowLoader.dataController.reportImpression(card);
                                                    }
                                                }
                                                CloudConfigManager.setConfigValue(
                                                        getApplicationContext(),
                                                        "charging_locker_enable",
                                                        "true");
                                                AdEventLogger.logEvent(
                                                        chargingCard.iconPlaceholderRes);
                                                getApplicationContext();
                                                StatCounter.addEventCount(10088, 1);
                                            }
                                        }
                                    };
                            resultList.add(card);
                        }

                        //> Accelerated apps, tap here to stop
                        final BoostCard acceleratedAppsCard = CardFactory
                                .createCard(getApplicationContext());
                        // When createCard returns null, boostCard stays null and onActivityResult
                        // leaves the list alone.
                        if (acceleratedAppsCard != null) {
                            final ContentInfo<CardItem> card = ProcessTaskFactory
                                    .create(acceleratedAppsCard);
                            acceleratedAppsCard.actionClickListener =
                                    acceleratedAppsCard.clickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!isFinishing()) {
                                                // Request code 1001 is the code onActivityResult
                                                // checks before removing this card.
                                                PermissionHelper
                                                        .requestPermission(BoostResultActivity.this,
                                                                1001);
                                            }
                                        }
                                    };
                            resultList.add(card);
                            boostCard = card;
                        }

                        //建议卡片
                        final ImageActionCard imageActionCard = new ImageActionCard();
                        imageActionCard.title = getString(R.string.cpu_tips_title);
                        imageActionCard.actionText = getString(R.string.cpu_tips_add_btn);

                        resultList.add(ProcessTaskFactory.createWithFlag(imageActionCard));

                        getBaseContext();
                        final List<ActionCard> actionCards = new ArrayList<>();
                        if (!actionCards.isEmpty()) {
                            for (ActionCard actionCard : actionCards) {
                                resultList.add(ProcessTaskFactory.createWithFlag(actionCard));
                            }
                        }

                        //rateUsCard
                        RateUsCard rateUsCard = RateUsCardFactory.createRateUsCard(
                                getApplicationContext());
                        if (rateUsCard != null) {
                            resultList.add(ProcessTaskFactory.createWithFlag(rateUsCard));
                        }

                        //刷新列表
                        session.dataController.takeCards();
                        // The whole list replaces the view's cards at once each time this callback
                        // runs.
                        infoFlow.setCards(resultList);
                    }
                };
        // Every session field is set before bindFlow, which receives queryListener and returns the
        // loader kept in infoFlowLoader.
        AtlasSession session = new AtlasSession(this, "tc_flow");
        session.layoutResId = R.layout.atlas_default_info_flow_view;
        session.config = FlowConfig.getInstance();
        session.cardCache = new EventOffsetReporter(60300);
        session.delegate = new ResultListAdapter(session, 102);
        infoFlowLoader = session.bindFlow(infoFlow, queryListener);
        infoFlow.getAtlasInfoFlowRecyclerView().addOnScrollListener(
                new ImpressionScrollListener());


        final View finishButton = findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(this);

        //优化按钮的样式和大小
        BoostViewInitializer.initView(finishButton);

        //结果页请求广告
        MainTopFeedLoader.getInstance(getApplicationContext()).listeners.add(adListener);
        // The listener is registered before load is called and removed again in onDestroy.
        MainTopFeedLoader.getInstance(getApplicationContext()).load();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                // There is no break here: the back button records its event and then falls through
                // to finish, like finish_btn.
                StatCounter.recordEvent(10206);
            case R.id.finish_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key records a different event than the back button before finishing.
        StatCounter.recordEvent(10209);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void finish() {
        // Both buttons and the back key end up here, so each of them asks InterstitialAdLoader to
        // show its ad before the activity finishes.
        InterstitialAdLoader.getInstance(getApplicationContext()).showAd(true);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The widget refresh and the feed-loader teardown run on every destroy, whether or not the
        // feed ad was shown.
        WidgetUpdater.getInstance(getApplicationContext()).update();
        MainTopFeedLoader.getInstance(getApplicationContext()).listeners.remove(adListener);
        //结果页面销毁了
        BoostFeedNativeAdLoader.getInstance(getApplicationContext()).destroy();
        if (infoFlowLoader != null) {
            // Closing the session ends the binding made by bindFlow in onCreate.
            infoFlowLoader.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The boost card is removed only on Lollipop or later and only when the permission is now
        // held. Otherwise nothing changes.
        if (requestCode == 1001) {
            if (boostCard != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (PermissionHelper.hasPermission(getApplicationContext())) {
                        if (infoFlow != null) {
                            infoFlow.removeCard(boostCard);
                        }
                    }
                }
            }
        }
    }
}
