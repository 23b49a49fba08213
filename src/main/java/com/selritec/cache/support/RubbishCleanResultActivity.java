/*
 * Builds the clean result page. Once the info-flow session is bound, a callback builds a card list
 * in a fixed order and hands it to the flow view: a summary with the cleaned size, then an ad
 * chosen by remote-config probabilities, then charging, boost, boost-promotion and rate cards,
 * each added only when its factory or check allows it. Card clicks change card state, write
 * config, log events or open other screens, and the boost card's permission request returns
 * through onActivityResult. Every exit goes through the overridden finish, which first asks the
 * interstitial loader to show an ad.
 */
package com.selritec.cache.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import atlas.moses.core.AtlasSession;
import atlas.moses.core.SessionState;
import atlas.moses.view.AtlasInfoFlow;

import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.lanvavik.tools.booster.card.CardStyles;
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
import com.lanvavik.tools.booster.card.model.RateUsCard;
import com.lanvavik.tools.booster.card.model.TitleSummaryCard;
import com.lanvavik.tools.booster.card.model.TextImageCard;
import com.lanvavik.tools.booster.card.view.CardFactory;
import atlas.moses.core.Callback;
import com.cloud.remote.config.RemoteConfig;
import com.miterix.clean.R;
import com.miterix.clean.BoostViewInitializer;
import com.miterix.clean.cpu.ui.ProcessTaskFactory;
import com.miterix.clean.result.EventOffsetReporter;
import com.miterix.clean.result.FlowConfig;
import com.miterix.clean.result.ResultListAdapter;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.miterix.clean.ui.BoostLauncher;
import com.miterix.clean.widget.WidgetUpdater;
import com.selritec.cache.util.StorageUtils;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import com.valtaza.ads.stats.AdEventLogger;
import com.valtaza.ads.loader.CleanFeedNativeAdLoader;
import com.valtaza.ads.loader.MainTopFeedLoader;
import com.valtaza.ads.utils.ToastHelper;
import com.evlavio.global.utils.BoostCooldown;
import com.evlavio.global.utils.ProbabilityUtils;

import java.util.ArrayList;
import java.util.List;

import org.enceladus.appexit.permission.PermissionHelper;
import org.galvalor.sdk.utils.NetworkUtils;
import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.listener.NativeLoadListener;
import org.uma.model.ContentInfo;

public class RubbishCleanResultActivity extends ProcessBaseActivity implements View.OnClickListener {
    AtlasInfoFlow infoFlow;
    SessionState infoFlowController;
    /**
     * Set by the first insertAdCard call, so later ads replace that card instead of stacking.
     */
    private boolean hasInsertedAdCard;
    /**
     * Null unless the boost card factory returned a card; in that case onActivityResult skips
     * removal.
     */
    ContentInfo<CardItem> updatableCard = null;
    /**
     * Cleaned bytes from the "junk_size" extra, 0 when the extra is absent; 0 switches the summary
     * card to its no-size text.
     */
    long junkSize = 0;
    Context appContext = null;
    /**
     * Inserts each loaded native ad at the top unless the activity is finishing; a failed load is
     * ignored and leaves the list unchanged.
     */
    NativeLoadListener adLoadListener = new NativeLoadListener() {
        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            if (nativeAd != null && !isFinishing()) {
                insertAdCard(nativeAd);
            }
        }

        @Override
        public void onAdFailed(AdError error) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            junkSize = intent.getLongExtra("junk_size", 0);
        }
        setContentView(R.layout.activity_rubbish_result_layout);
        appContext = getApplicationContext();

        findViewById(R.id.back).setOnClickListener(this);
        infoFlow = (AtlasInfoFlow) findViewById(R.id.info_flow);
        // The session is fully configured before bindFlow, and the card list is built only inside
        // the callback passed to it.
        AtlasSession flowSession = new AtlasSession(this, "tc_flow");
        flowSession.layoutResId = R.layout.atlas_default_info_flow_view;
        flowSession.config = FlowConfig.getInstance();
        flowSession.cardCache = new EventOffsetReporter(60200);
        flowSession.delegate = new ResultListAdapter(flowSession, 103);
        infoFlowController = flowSession.bindFlow(infoFlow, new Callback<AtlasSession>() {
            @Override
            public void onResult(final AtlasSession session) {
                final List<ContentInfo<?>> cardList = new ArrayList<ContentInfo<?>>();

                final TitleSummaryCard summaryCard = new TitleSummaryCard();
                summaryCard.title = getString(-1875442692);
                // A positive size is shown highlighted after StorageUtils.formatBytes formats it;
                // zero falls back to a plain string.
                if (junkSize > 0) {
                    summaryCard.summary = UiUtils.createHighlightedText(RubbishCleanResultActivity.this, -1250136966, 1,
                            StorageUtils.formatBytes(junkSize));
                } else {
                    summaryCard.summary = getString(-1560369833);
                }
                summaryCard.style = CardStyles.DEFAULT;
                cardList.add(ProcessTaskFactory.create(summaryCard));

                // isHit receives a remote-config value whose default here is 0.0, while the
                // regular ad check below defaults to 1.
                final boolean isAdHit = ProbabilityUtils.isHit(RemoteConfig.getFloat(getApplicationContext(), "emergency_ads", "ad.showpossibility", 0.0f));
                boolean isEmergencyAdDisplayed = false;

                if (isAdHit) {
                    // A null from pickAd leaves isEmergencyAdDisplayed false, so the regular
                    // native ad may still fill the slot.
                    final ActionLinkCard card = EmergencyAdSelector.pickAd(appContext, 8);
                    if (card != null) {
                        cardList.add(ProcessTaskFactory.create(card));
                        isEmergencyAdDisplayed = true;
                    }
                }

                final boolean adShow = ProbabilityUtils.isHit(RemoteConfig.getFloat(getApplicationContext(), "config", "show_ads_in_rubbish_result_possibility", 1));

                // The regular native ad is tried only when no emergency ad was placed, so the two
                // ad sources never both appear on the page.
                if (!isEmergencyAdDisplayed && adShow) {
                    Context appContext = getApplicationContext();
                    final List<AdLargeCard> list = new ArrayList<AdLargeCard>();
                    // Only an ad the loader returns as valid is used; a null leaves the list
                    // empty, and then no ad card and no event are added.
                    NativeAd admobAd = CleanFeedNativeAdLoader.getInstance(appContext).getValidAd();
                    if (null != admobAd) {
                        NativeAdItems.addNativeAd(13, list, admobAd);
                    }
                    // The event is counted once per page when at least one ad card was added, not
                    // once per card.
                    if (list.size() > 0) {
                        for (final AdLargeCard adCard : list) {
                            cardList.add(ProcessTaskFactory.create(adCard));
                        }
                        StatCounter.addEventCount(10109, 1);
                    }
                }

                final ButtonCard chargingCard = ChargingCardFactory.createChargingCard(getApplicationContext(), 3);
                if (chargingCard != null) {
                    // The entry is built before the listener so the click handler can report an
                    // impression for this exact entry.
                    final ContentInfo<CardItem> chargingCardInfo = ProcessTaskFactory.createWithFlag(chargingCard);
                    chargingCard.clickListener = chargingCard.actionClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicks that arrive after finishing has begun are ignored.
                            if (!isFinishing()) {
                                // Without a network, only a toast is shown and the card stays
                                // unchanged; the config write and the logging after this if/else
                                // run in both cases.
                                if (!NetworkUtils.isConnected(getApplicationContext())) {
                                    ToastHelper.showNoNetworkToast(getApplicationContext());
                                } else {
                                    // Switches the card to its saved-on state: new summary, hidden
                                    // action and placeholder 3, which is also the value logged
                                    // below.
                                    chargingCard.summary = getString(R.string.result_screen_save_on_summery);
                                    chargingCard.actionVisible = false;
                                    chargingCard.iconPlaceholderRes = 3;
                                    if(infoFlowController != null){
                                        infoFlowController.dataController.reportImpression(chargingCardInfo);
                                    }
                                }
                                CloudConfigManager.setConfigValue(getApplicationContext(), "charging_locker_enable", "true");
                                AdEventLogger.logEvent(chargingCard.iconPlaceholderRes);
                                StatCounter.addEventCount(10088, 1);
                            }
                        }
                    };

                    cardList.add(chargingCardInfo);
                }

                final BoostCard boostCard = CardFactory.createCard(getApplicationContext());
                if (boostCard != null) {
                    final ContentInfo<CardItem> boostCardInfo = ProcessTaskFactory.create(boostCard);
                    boostCard.clickListener = boostCard.actionClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFinishing()) {
                                // Request code 1001 is the one onActivityResult checks for.
                                PermissionHelper.requestPermission(RubbishCleanResultActivity.this, 1001);
                            }
                        }
                    };

                    // Kept so onActivityResult can remove it once usage access is granted.
                    updatableCard = boostCardInfo;
                    cardList.add(boostCardInfo);
                }

                // boost card
                if (BoostCooldown.isCooldownOver(getApplicationContext())) {
                    // Built only after the boost cooldown has passed; its click counts an event,
                    // opens the boost screen and finishes this page, which also triggers the
                    // interstitial in finish.
                    final TextImageCard textImageCard = new TextImageCard();
                    textImageCard.title = getString(R.string.result_screen_boost_ad_title);
                    textImageCard.summary = getString(R.string.result_screen_boost_ad_description);
                    textImageCard.actionText = getString(R.string.result_screen_boost_ad_btn);
                    final View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatCounter.addEventCount(10111, 1);
                            BoostLauncher.startBoostMain(getApplicationContext(), 3);
                            RubbishCleanResultActivity.this.finish();
                        }
                    };

                    textImageCard.clickListener = textImageCard.actionClickListener = listener;
                    cardList.add(ProcessTaskFactory.create(textImageCard));

                    // Counted when the promotion card is added, apart from the click count in its
                    // listener.
                    StatCounter.addEventCount(10110, 1);
                }

                // action cards
                final List<ActionCard> actionCards = new ArrayList<ActionCard>();
                if (!actionCards.isEmpty()) {
                    for (ActionCard card : actionCards) {
                        cardList.add(ProcessTaskFactory.createWithFlag(card));
                    }
                }

                // The rate card goes last and, like the charging card, is wrapped with
                // createWithFlag rather than create.
                final RateUsCard rateUsCard = RateUsCardFactory.createRateUsCard(getApplicationContext());
                if (rateUsCard != null) {
                    cardList.add(ProcessTaskFactory.createWithFlag(rateUsCard));
                }

                session.dataController.takeCards();
                infoFlow.setCards(cardList);
            }
        });

        // Attached outside the callback, so it is in place whether or not the card list has been
        // set yet.
        infoFlow.getAtlasInfoFlowRecyclerView().addOnScrollListener(new ImpressionScrollListener());

        StatCounter.addEventCount(10114, 1);

        View btn = findViewById(R.id.finish_btn);
        btn.setOnClickListener(this);
        BoostViewInitializer.initView(btn);

        // Starts loading the top feed ad when the page is created; nothing in this activity waits
        // for it.
        MainTopFeedLoader.getInstance(getApplicationContext()).load();
    }

    @Override
    public void onClick(View v) {
        // The back case has no break: it records its event and falls through to finish, while
        // finish_btn finishes without recording.
        switch (v.getId()) {
            case R.id.back:
                StatCounter.recordEvent(10204);
            case R.id.finish_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        StatCounter.recordEvent(10207);
        finish();
    }

    public static void startResultPage(Context context, long cleanSize) {
        ComponentName receiver = new ComponentName(context, RubbishCleanResultActivity.class);
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a service or the
        // application, start this page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(receiver);
        // The size travels in "junk_size", the same extra that onCreate reads.
        intent.putExtra("junk_size", cleanSize);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Overriding finish puts the interstitial call on every exit: back, both buttons and the
        // boost promotion card.
        InterstitialAdLoader.getInstance(getApplicationContext()).showAd(true);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // On destroy, the widget is refreshed, the clean-feed native ad loader is destroyed, and
        // the flow controller is closed if binding produced one.
        WidgetUpdater.getInstance(getApplicationContext()).update();

        CleanFeedNativeAdLoader.getInstance(getApplicationContext()).destroy();

        if (infoFlowController != null) {
            infoFlowController.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The boost card is removed only on Lollipop or later and only if access was granted.
        // Otherwise nothing changes.
        if (requestCode == 1001) {
            if (updatableCard != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (PermissionHelper.hasPermission(getApplicationContext()) && infoFlow != null) {
                    infoFlow.removeCard(updatableCard);
                }
            }
        }
    }

    // The first loaded ad is inserted at the top, later ones replace it.
    private void insertAdCard(NativeAd nativeAd) {
        // Ads inserted here use click source 1 and are wrapped by the same factory as the list
        // cards.
        AdLargeCard card = new AdLargeCard();
        card.nativeAd = nativeAd;
        card.clickSource = 1;
        ContentInfo<CardItem> cardInfo = ProcessTaskFactory.create(card);
        // Both branches scroll to position 0 so the new ad is visible at the top.
        if (hasInsertedAdCard) {
            infoFlow.replaceCard(cardInfo);
            infoFlow.getAtlasInfoFlowRecyclerView().scrollToPosition(0);
        } else {
            infoFlow.insertCard(cardInfo);
            infoFlow.getAtlasInfoFlowRecyclerView().scrollToPosition(0);
            hasInsertedAdCard = true;
        }
    }
}
