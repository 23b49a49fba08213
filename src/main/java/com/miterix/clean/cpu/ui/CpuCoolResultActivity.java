/*
 * Shows the result screen after a CPU cool-down. onCreate reads the dropped temperature and the
 * turbo-boost and cooldown flags from the launching intent, then binds an AtlasSession to the
 * info-flow view. The bind callback builds an ordered card list: a headline mascot card, at most
 * one ad card, an optional boost card, an optional turbo-boost card, an optional charging-lock
 * card, an image action card and an optional rate-us card. It then hands that list to the view.
 * The boost card's permission request comes back through onActivityResult, which can remove that
 * same card. Every exit runs through the overridden finish(), which asks the interstitial loader
 * to show an ad before the activity closes.
 */
package com.miterix.clean.cpu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import atlas.moses.core.AtlasSession;
import atlas.moses.core.SessionState;
import atlas.moses.view.AtlasInfoFlow;

import com.lanvavik.common.utils.TemperatureFormatter;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.lanvavik.tools.booster.card.EmergencyAdSelector;
import com.lanvavik.tools.booster.card.ChargingCardFactory;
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
import com.lanvavik.tools.booster.card.model.MascotCard;
import com.lanvavik.tools.booster.card.model.RateUsCard;
import com.lanvavik.tools.booster.card.model.TextImageCard;
import com.lanvavik.tools.booster.card.view.CardFactory;
import atlas.moses.core.Callback;
import com.cloud.remote.config.RemoteConfig;
import com.miterix.clean.BoostViewInitializer;
import com.miterix.clean.R;
import com.miterix.clean.result.EventOffsetReporter;
import com.miterix.clean.result.FlowConfig;
import com.miterix.clean.result.ResultListAdapter;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.miterix.clean.ui.BoostLauncher;
import com.miterix.clean.widget.WidgetUpdater;
import com.valtaza.ads.stats.AdEventLogger;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import com.valtaza.ads.loader.CpuResTopFeedLoader;
import com.valtaza.ads.utils.ToastHelper;
import com.evlavio.global.utils.BoostCooldown;
import com.evlavio.global.utils.ProbabilityUtils;

import java.util.ArrayList;
import java.util.List;

import org.enceladus.appexit.permission.PermissionHelper;
import org.galvalor.sdk.utils.NetworkUtils;
import org.galvalor.stark.nativeads.AdError;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.listener.NativeAdListener;
import org.uma.model.ContentInfo;

/**
 * Handles clicks for the back and finish buttons; the cards get their own listeners inside the
 * flow callback.
 */
public class CpuCoolResultActivity extends ProcessBaseActivity implements View.OnClickListener {

    /**
     * Request code for the AppExitHelper screen opened from the boost card. onActivityResult
     * removes that card only for this code.
     */
    private static final int REQ_CODE_NEWS_LEFT = 1001;
    /* 传入的参数，温度数据 */
    float droppedTemp = -1;
    AtlasInfoFlow infoFlow;
    /**
     * Holds the state returned by bindFlow. It is null until onCreate binds the session; onDestroy
     * closes it, and the charging card's click redraws through its dataController.
     */
    SessionState flowHelper;
    boolean showTurboBoost = false;
    boolean ignoreCd = false;
    Context appContext = null;
    /**
     * Holds the boost card's item from the flow callback. It stays null when CardFactory returns
     * no boost card, and then onActivityResult removes nothing.
     */
    ContentInfo<CardItem> pendingAdItem = null;
    /**
     * Starts false: the first ad that arrives is inserted into the flow and sets this flag, and
     * any later ad goes through replaceCard instead of adding another entry.
     */
    private boolean flowReady;
    NativeAdListener adListener = new NativeAdListener() {
        @Override
        public final void onAdLoaded(NativeAd ad) {
            // A null ad, or an ad that arrives while the activity is finishing, is dropped without
            // touching the list.
            if (ad != null && !isFinishing()) {
                AdLargeCard card = new AdLargeCard();
                card.nativeAd = ad;
                card.clickSource = 1;
                ContentInfo<CardItem> item = ProcessTaskFactory.create(card);

                if (flowReady) {
                    infoFlow.replaceCard(item);
                    // Scrolls the RecyclerView back to its first position so the user sees the
                    // change.
                    infoFlow.getAtlasInfoFlowRecyclerView().scrollToPosition(0);
                } else {
                    infoFlow.insertCard(item);
                    infoFlow.getAtlasInfoFlowRecyclerView().scrollToPosition(0);
                    flowReady = true;
                }
            }
        }

        @Override
        public final void onAdFailed(AdError error) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Refreshes the widget and destroys the shared top-feed loader whose ad this screen may
        // have taken. The session state is closed only if bindFlow ran.
        WidgetUpdater.getInstance(getApplicationContext()).update();
        CpuResTopFeedLoader.getInstance(getApplicationContext()).destroy();
        if (flowHelper != null) {
            flowHelper.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1250333526);

        // 取得传入的参数
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras keep the defaults: -1 for the drop, meaning no temperature, and false
            // for both flags.
            droppedTemp = intent.getFloatExtra("dropped", -1);
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
            ignoreCd = intent.getBooleanExtra("ignorecd", false);
        }

        appContext = getApplicationContext();

        findViewById(R.id.back).setOnClickListener(this);

        infoFlow = (AtlasInfoFlow) findViewById(R.id.info_flow);
        // The layout, config, card cache and delegate must all be set on the session before
        // bindFlow uses it.
        AtlasSession session = new AtlasSession(this, "tc_flow");
        session.layoutResId = R.layout.atlas_default_info_flow_view;
        session.config = FlowConfig.getInstance();
        session.cardCache = new EventOffsetReporter(60100);
        session.delegate = new ResultListAdapter(session, 101);
        // The callback fills the list; the order of items.add calls below is the order of the
        // cards on screen.
        flowHelper = session.bindFlow(infoFlow, new Callback<AtlasSession>() {
            @Override
            public void onResult(AtlasSession flowSession) {
                final List<ContentInfo<?>> items = new ArrayList<>();

                MascotCard mascotCard = new MascotCard();
                mascotCard.summary = getString(-1745218534);
                // Any non-positive drop, including the -1 default, gets a plain title. Otherwise
                // the temperature formatted by TemperatureFormatter is highlighted inside the
                // title string.
                mascotCard.title = droppedTemp <= 0 ? getString(-1434170818) :
                        UiUtils.createHighlightedText(CpuCoolResultActivity.this,
                                -1355648117, 1, TemperatureFormatter.format
                                        (getApplicationContext(), droppedTemp));
                mascotCard.actionClickListener = ProcessTaskFactory.NO_ACTION;
                items.add(ProcessTaskFactory.create(mascotCard));

                // 配置是否显示广告, 从 CloudControl 中读取
                // 首先检查是否需要
                boolean showAd = false;
                // The emergency-ad chance is read from remote config and falls back to 0 when no
                // value is set.
                float showPossibility = RemoteConfig.getFloat(getApplicationContext(),
                        "emergency_ads", "ad.showpossibility", 0);
                boolean shouldShowAd = ProbabilityUtils.isHit(showPossibility);
                if (shouldShowAd) {
                    ActionLinkCard emergencyAdCard = EmergencyAdSelector.pickAd(appContext, 1);
                    // showAd is set only when the selector actually returns a card, and it stops
                    // the native ad below from also being added.
                    if (emergencyAdCard != null) {
                        showAd = true;
                        items.add(ProcessTaskFactory.create(emergencyAdCard));
                    }
                }

                //从云控里读取配置，是否显示广告
                showPossibility = RemoteConfig.getFloat(getApplicationContext(),
                        "config", "show_ads_in_cpucooldown_result_possibility", 1);
                // The native-ad chance uses a separate key that defaults to 1.
                shouldShowAd = ProbabilityUtils.isHit(showPossibility);

                // A native top-feed ad is tried only when no emergency ad card was added.
                if (!showAd && shouldShowAd) {
                    Context applicationContext = getApplicationContext();
                    List<AdLargeCard> list = new ArrayList<>();
                    // getValidAd may return null when no ad is loaded; then the list stays empty
                    // and nothing is added or counted.
                    NativeAd topFeedAd = CpuResTopFeedLoader.getInstance(applicationContext).getValidAd();
                    if (topFeedAd != null) {
                        NativeAdItems.addNativeAd(3, list, topFeedAd);
                    }
                    if (list.size() > 0) {
                        for (AdLargeCard card : list) {
                            items.add(ProcessTaskFactory.create(card));
                        }
                        // Event 10087 is counted only when at least one native ad card was really
                        // added.
                        StatCounter.addEventCount(10087, 1);
                    }
                }

                BoostCard boostCard = CardFactory.createCard(getApplicationContext());
                // CardFactory may return null, in which case no boost card is shown and
                // pendingAdItem stays null.
                if (boostCard != null) {
                    final ContentInfo<CardItem> item = ProcessTaskFactory.create(boostCard);
                    boostCard.actionClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFinishing()) {
                                // Opens the permission screen with REQ_CODE_NEWS_LEFT;
                                // onActivityResult checks that code before removing the card.
                                PermissionHelper.requestPermission(CpuCoolResultActivity.this, REQ_CODE_NEWS_LEFT);
                            }
                        }
                    };
                    // A tap on the whole card and a tap on its action button run the same
                    // listener.
                    boostCard.clickListener = boostCard.actionClickListener;
                    items.add(item);

                    // Kept so the same item can be removed when the exit screen returns.
                    pendingAdItem = item;
                }

                //turbo boost
                boolean isCoolDownTimeOver = BoostCooldown.isCooldownOver(getApplicationContext());
                // The turbo card appears when the cooldown is over, or when the intent set both
                // ignorecd and showTurboBoost. For example, ignorecd true with showTurboBoost
                // false and the cooldown still running shows no card.
                if ((ignoreCd && showTurboBoost) || isCoolDownTimeOver) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getApplicationContext();
                            StatCounter.addEventCount(10057, 1);
                            // Opens the boost main screen with 3 and closes this one, so the
                            // finish() override also runs here.
                            BoostLauncher.startBoostMain(getApplicationContext(), 3);
                            CpuCoolResultActivity.this.finish();
                        }
                    };

                    TextImageCard testCard = new TextImageCard();
                    testCard.actionText = getString(-1546220691);
                    testCard.title = getString(-1629090044);
                    testCard.summary = getString(-1704356689);
                    testCard.actionClickListener = listener;
                    testCard.clickListener = listener;
                    items.add(ProcessTaskFactory.create(testCard));

                    getApplicationContext();
                    // Counts each time the turbo card is added to the list.
                    StatCounter.addEventCount(10058, 1);
                }


                // 充电屏锁卡片
                ButtonCard lockerCard = ChargingCardFactory.createChargingCard(getApplicationContext(), 2);
                // The factory returns null when no charging card is to be offered.
                if (lockerCard != null) {
                    final ButtonCard card = lockerCard;
                    // The item is captured so reportImpression can redraw this same entry after the card
                    // fields change.
                    final ContentInfo<CardItem> item = ProcessTaskFactory.createWithFlag(card);
                    lockerCard.actionClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isFinishing()) {
                                // When offline, only a toast is shown and the card keeps its
                                // state. The config write, log and counter below run whether or
                                // not this check passed.
                                if (!NetworkUtils.isConnected(getApplicationContext())) {
                                    ToastHelper.showNoNetworkToast(getApplicationContext());
                                } else {
                                    // Switches the card to its saved state and hides the button.
                                    // reportImpression then redraws the entry.
                                    card.summary = getString(R.string.result_screen_save_on_summery);
                                    card.actionVisible = false;
                                    card.iconPlaceholderRes = 2;
                                    if (flowHelper != null) {
                                        flowHelper.dataController.reportImpression(item);
                                    }
                                }

                                // Turns on charging_locker_enable through CloudConfigManager on
                                // every tap of the card.
                                CloudConfigManager.setConfigValue(getApplicationContext(),
                                        "charging_locker_enable", "true");
                                // Logs iconPlaceholderRes, which is 2 after an online tap and
                                // otherwise whatever value the card already had.
                                AdEventLogger.logEvent(card.iconPlaceholderRes);
                                getApplicationContext();
                                StatCounter.addEventCount(10088, 1);
                            }
                        }
                    };
                    lockerCard.clickListener = lockerCard.actionClickListener;
                    items.add(item);
                }

                final ImageActionCard silenceActionCard = new ImageActionCard();
                // The image action card does nothing when tapped.
                silenceActionCard.clickListener = ProcessTaskFactory.NO_ACTION;
                items.add(ProcessTaskFactory.createWithFlag(silenceActionCard));

                // Actions
                Context context = getBaseContext();
                List<ActionCard> actionCards = new ArrayList<>();
                if (!actionCards.isEmpty()) {
                    for (ActionCard actionCard : actionCards) {
                        items.add(ProcessTaskFactory.createWithFlag(actionCard));
                    }
                }

                RateUsCard rateUsCard = RateUsCardFactory.createRateUsCard(getApplicationContext());
                if (rateUsCard != null) {
                    items.add(ProcessTaskFactory.createWithFlag(rateUsCard));
                }

                flowSession.dataController.takeCards();
                // Hands the finished list to the view once the data controller's takeCards has
                // been called on the session.
                infoFlow.setCards(items);
            }
        });

        // Adds a scroll listener so card impressions are tracked while the list scrolls.
        infoFlow.getAtlasInfoFlowRecyclerView().addOnScrollListener(new ImpressionScrollListener());

        getApplicationContext();
        // Counts each creation of this screen.
        StatCounter.addEventCount(10051, 1);

        // 完成按钮
        View finishBtn = findViewById(R.id.finish_btn);
        finishBtn.setOnClickListener(this);
        BoostViewInitializer.initView(finishBtn);
    }

    @Override
    public void onClick(View v) {
        // The back case has no break, so after recording the event and opening the boost main
        // screen it continues into finish().
        switch (v.getId()) {
            case R.id.back:
                // 统计事件广告结果界面点击返回按钮
                StatCounter.recordEvent(10205);
                BoostLauncher.startBoostMain(getApplicationContext(), -1);
            case R.id.finish_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key matches the back button but records event 10208 instead of 10205.
        StatCounter.recordEvent(10208);
        BoostLauncher.startBoostMain(getApplicationContext(), -1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The boost card is removed only for this request code, when it exists, on Lollipop or
        // later, and once usage access is granted.
        if (requestCode == REQ_CODE_NEWS_LEFT && pendingAdItem != null && Build
                .VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && PermissionHelper
                .hasPermission(getApplicationContext())
                && infoFlow != null) {
            infoFlow.removeCard(pendingAdItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        // Runs on every exit path: the buttons, back and the turbo card. It asks the interstitial
        // loader to show an ad before the activity actually closes.
        InterstitialAdLoader.getInstance(getApplicationContext()).showAd(true);
        super.finish();
    }
}
