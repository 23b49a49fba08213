/*
 * Builds the card list and feed-ad settings for the result screens on top of the base card
 * adapter. The mode given at construction is read by getAdSettings and by setCards. getAdSettings
 * resolves the feed source, timeout and expired source from local config and then remote config,
 * and registers a fill policy for the placement. setCards inserts charging, header and rate cards
 * at fixed indexes after the base cards are set. Creation and binding are split: non-negative view
 * types and items with a positive rating go to the base class, and the rest are this adapter's own
 * cards.
 */
package com.miterix.clean.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import atlas.moses.core.AtlasSession;
import atlas.moses.external.CardActionHandler;
import com.lanvavik.launcher.cache.CacheNames;
import com.lanvavik.launcher.io.StreamCompressor;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.card.CardStyles;
import com.lanvavik.tools.booster.card.ChargingCardFactory;
import com.lanvavik.tools.booster.card.RateUsCardFactory;
import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.lanvavik.tools.booster.card.model.CardItem;
import com.lanvavik.tools.booster.card.model.TitleSummaryCard;
import com.lanvavik.tools.booster.card.model.ImageActionCard;
import com.lanvavik.tools.booster.card.model.RateUsCard;
import com.lanvavik.tools.booster.card.view.ActionCardHolder;
import com.lanvavik.tools.booster.card.view.ActionCardViewHolder;
import com.lanvavik.tools.booster.card.view.ActionLinkViewHolder;
import com.lanvavik.tools.booster.card.view.AdBannerViewHolder;
import com.lanvavik.tools.booster.card.view.AdMediaViewHolder;
import com.lanvavik.tools.booster.card.view.BannerTextViewHolder;
import com.lanvavik.tools.booster.card.view.BoostViewHolder;
import com.lanvavik.tools.booster.card.view.ButtonCardViewHolder;
import com.lanvavik.tools.booster.card.view.CardBinder;
import com.lanvavik.tools.booster.card.view.ImageActionViewHolder;
import com.lanvavik.tools.booster.card.view.MascotTextViewHolder;
import com.lanvavik.tools.booster.card.view.MascotViewHolder;
import com.lanvavik.tools.booster.card.view.TextImageViewHolder;
import com.lanvavik.tools.booster.card.view.TitleSummaryViewHolder;
import com.lanvavik.tools.booster.card.view.TwoButtonViewHolder;
import com.augeapps.fw.view.BaseViewHolder;
import com.miterix.clean.R;
import com.miterix.clean.cpu.ui.ProcessTaskFactory;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.valtaza.ads.FeedsAdConfig;
import com.tools.g3.AdCampaign;
import com.tools.g3.AdLauncher;
import org.galvalor.remote.config.RemoteConfigReader;
import org.galvalor.config.ConfigUtils;
import org.galvalor.stark.nativeads.cache.CacheOptionsBuilder;
import org.galvalor.stark.nativeads.feed.FeedAdOptions;
import org.galvalor.stark.policy.AdFillPolicy;
import org.galvalor.stark.prefetch.PrefetchRegistry;
import org.uma.model.ContentInfo;
import org.uma.util.ListUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Card list adapter for the result screens. The mode picks one of four screens (100 to 103), and
 * that choice drives the ad placement and the extra cards. For any other mode, getAdSettings
 * returns null and setCards adds only the base cards.
 */
public final class ResultListAdapter extends CardActionHandler {
    /**
     * Screen selector, set once in the constructor and read on every getAdSettings and setCards
     * call.
     */
    private int mode;

    public ResultListAdapter(final AtlasSession dataSession, final int mode) {
        // The session goes to the base adapter; this class keeps only the mode.
        super(dataSession);
        this.mode = 101;
        this.mode = mode;
    }

    @Override
    public final BaseViewHolder createViewHolder(final ViewGroup viewGroup, final int viewType) {
        BaseViewHolder viewHolder = null;
        // Non-negative view types belong to the base adapter and are created there unchanged.
        if (viewType >= 0) {
            viewHolder = super.createViewHolder(viewGroup, viewType);
        } else {
            // Own card types use negative view types
            final int type;
            // The negated type picks both holder and layout. For example, -5 becomes 5 and yields
            // an image-action holder over the tips layout. Types 2, 3 and 13 share one layout with
            // different holders.
            if ((type = -viewType) == 1) {
                viewHolder = new TextImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_feature_item, viewGroup, false));
            } else if (type == 2) {
                viewHolder = new TitleSummaryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_showresult_item, viewGroup, false));
            } else if (type == 3) {
                viewHolder = new MascotViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_showresult_item, viewGroup, false));
            } else if (type == 4) {
                viewHolder = new AdBannerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_ad_item, viewGroup, false));
            } else if (type == 5) {
                viewHolder = new ImageActionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_tips_item, viewGroup, false));
            } else if (type == 6) {
                viewHolder = new BannerTextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_market_item, viewGroup, false));
            } else if (type == 7) {
                viewHolder = new BoostViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_boostnone_header_item, viewGroup, false));
            } else if (type == 8) {
                viewHolder = new TwoButtonViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_rate_item, viewGroup, false));
            } else if (type == 9) {
                viewHolder = new ActionCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_blog_item, viewGroup, false));
            } else if (type == 10) {
                viewHolder = new ButtonCardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_feature_item2, viewGroup, false));
            } else if (type == 11) {
                viewHolder = new ActionLinkViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_inner_ad_item, viewGroup, false));
            } else if (type == 12) {
                // Type 12 wraps its layout in the plain base holder rather than a card-specific
                // one.
                viewHolder = new BaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_mobvista_pagers, viewGroup, false));
            } else if (type == 13) {
                viewHolder = new MascotTextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_showresult_item, viewGroup, false));
            } else if (type == 14) {
                viewHolder = new ActionCardHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boost_result_list_usage_access_itme, viewGroup, false));
            } else if (type == 16) {
                // Type 16 is the only one inflating a cpu_ layout; type 15 has no branch.
                viewHolder = new AdMediaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cpu_result_list_ad_item, viewGroup, false));
            }
        }
        // Stays null when the negated type is 15 or above 16, since no branch matches.
        return viewHolder;
    }

    @Override
    public final String getCacheName() {
        // Independent of the mode, so every screen gets the same name for the same context.
        return CacheNames.get(this.context);
    }

    @Override
    public final void compressToStream(final String s, final byte[] array, final ByteArrayOutputStream byteArrayOutputStream) {
        new StreamCompressor();
        // Delegates to the static compress method with the key, bytes and target stream exactly as
        // given.
        StreamCompressor.compress(s, array, byteArrayOutputStream);
    }

    @Override
    public final FeedAdOptions getAdSettings() {
        FeedAdOptions options = null;
        // A fresh builder on each call, so the expired source set in one call never carries over
        // into another call's options.
        CacheOptionsBuilder cacheBuilder = new CacheOptionsBuilder();
        switch (this.mode) {
            // Each case resolves its values the same way. The local config value, with its
            // default, becomes the fallback of the remote lookup, so a remote value takes
            // precedence when present.
            case 100: {
                FeedsAdConfig sourceConfig = FeedsAdConfig.getInstance(this.context);
                String localSource = ConfigUtils.getString(sourceConfig, "main.view.result.feeds.str", "");
                // The local source is passed as the fallback of the two-key remote lookup.
                String source = sourceConfig.adManager.getString(sourceConfig.appContext, "jarnsB4", "SPncyJh", localSource);
                FeedsAdConfig timeoutConfig = FeedsAdConfig.getInstance(this.context);
                // The local timeout defaults to 15 seconds and becomes the fallback of the remote
                // integer lookup.
                int localTimeout = timeoutConfig.getInt("main.view.result.feeds.timeout.second", 15);
                // Seconds become milliseconds in long arithmetic: the default 15 gives 15000 ms,
                // and multiplying by 1000L keeps large remote values from overflowing int.
                long timeout = timeoutConfig.adManager.getInt(timeoutConfig.appContext, "caoNh3g", localTimeout) * 1000L;
                FeedsAdConfig expiredConfig = FeedsAdConfig.getInstance(this.context);
                String localExpired = expiredConfig.getString("main.pager.result.feeds.ad.source.expired.str", "");
                String expiredSource = expiredConfig.adManager.getString(expiredConfig.appContext, "qaaEDYv", localExpired);
                // The fill policy is keyed by the same placement ID the options are built with, so
                // policy and options refer to one placement.
                registerFillPolicy(this.context, "PhoenixC\u2014Main-Feeds-0002");
                cacheBuilder.setExpiredSource(expiredSource);
                // The options combine the placement ID, the source with its timeout in
                // milliseconds, and cache options carrying the expired source.
                options = new FeedAdOptions(this.context, "PhoenixC\u2014Main-Feeds-0002").setSource(source, timeout).setCacheOptions(cacheBuilder.build());
                break;
            }
            // Same steps as case 100, with cpu.cool keys and its own placement ID.
            case 101: {
                FeedsAdConfig sourceConfig = FeedsAdConfig.getInstance(this.context);
                String localSource = ConfigUtils.getString(sourceConfig, "cpu.cool.result.feeds.str", "");
                String source = sourceConfig.adManager.getString(sourceConfig.appContext, "7H0ZLrc", "gHeFuyY", localSource);
                FeedsAdConfig timeoutConfig = FeedsAdConfig.getInstance(this.context);
                int localTimeout = timeoutConfig.getInt("cpu.cool.result.feeds.timeout.second", 15);
                long timeout = timeoutConfig.adManager.getInt(timeoutConfig.appContext, "saCmBIa", localTimeout) * 1000L;
                FeedsAdConfig expiredConfig = FeedsAdConfig.getInstance(this.context);
                String localExpired = expiredConfig.getString("cpu.cool.result.feeds.ad.source.expired.str", "");
                String expiredSource = expiredConfig.adManager.getString(expiredConfig.appContext, "0bV79g", localExpired);
                registerFillPolicy(this.context, "PhoenixC-CpuRes-Feeds-0004");
                cacheBuilder.setExpiredSource(expiredSource);
                options = new FeedAdOptions(this.context, "PhoenixC-CpuRes-Feeds-0004").setSource(source, timeout).setCacheOptions(cacheBuilder.build());
                break;
            }
            // Same steps with boost keys; here the fill policy is registered before the expired
            // source is read.
            case 102: {
                FeedsAdConfig sourceConfig = FeedsAdConfig.getInstance(this.context);
                String localSource = ConfigUtils.getString(sourceConfig, "boost.result.feeds.str", "");
                String source = sourceConfig.adManager.getString(sourceConfig.appContext, "0sFadO", "2P1KMd6", localSource);
                FeedsAdConfig timeoutConfig = FeedsAdConfig.getInstance(this.context);
                int localTimeout = timeoutConfig.getInt("boost.result.feeds.timeout.second", 15);
                long timeout = timeoutConfig.adManager.getInt(timeoutConfig.appContext, "YaJMx1x", localTimeout) * 1000L;
                registerFillPolicy(this.context, "PhoenixC-BoostRes-Feeds-0006");
                FeedsAdConfig expiredConfig = FeedsAdConfig.getInstance(this.context);
                String localExpired = expiredConfig.getString("boost.result.feeds.ad.source.expired.str", "");
                cacheBuilder.setExpiredSource(expiredConfig.adManager.getString(expiredConfig.appContext, "fH8seoF", localExpired));
                options = new FeedAdOptions(this.context, "PhoenixC-BoostRes-Feeds-0006").setSource(source, timeout).setCacheOptions(cacheBuilder.build());
                break;
            }
            // Same steps with clean keys and its own placement ID.
            case 103: {
                FeedsAdConfig sourceConfig = FeedsAdConfig.getInstance(this.context);
                String localSource = ConfigUtils.getString(sourceConfig, "clean.result.feeds.str", "");
                String source = sourceConfig.adManager.getString(sourceConfig.appContext, "BGPuywv", "0G6Ljd6", localSource);
                FeedsAdConfig timeoutConfig = FeedsAdConfig.getInstance(this.context);
                int localTimeout = timeoutConfig.getInt("clean.result.feeds.timeout.second", 15);
                long timeout = timeoutConfig.adManager.getInt(timeoutConfig.appContext, "BaSTGzk", localTimeout) * 1000L;
                FeedsAdConfig expiredConfig = FeedsAdConfig.getInstance(this.context);
                String localExpired = expiredConfig.getString("clean.result.feeds.ad.source.expired.str", "");
                String expiredSource = expiredConfig.adManager.getString(expiredConfig.appContext, "KHC9R8y", localExpired);
                registerFillPolicy(this.context, "PhoenixC-CleanRes-Feeds-0008");
                cacheBuilder.setExpiredSource(expiredSource);
                options = new FeedAdOptions(this.context, "PhoenixC-CleanRes-Feeds-0008").setSource(source, timeout).setCacheOptions(cacheBuilder.build());
                break;
            }
            default:
                break;
        }
        return options;
    }

    // Reads the fill policy of a placement from local and remote config and registers or removes it
    private static void registerFillPolicy(Context context, String placementId) {
        // Defaults kept when the resolved count or fill count is negative.
        int count = 10;
        int fillCount = 5;
        FeedsAdConfig countConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
        // Local keys join the placement ID with a short suffix; remote keys come from the numbered
        // key helpers for the same ID.
        int localCount = countConfig.getInt(FeedsAdConfig.joinKeys(placementId, "a.f.co"), 10);
        RemoteConfigReader store = countConfig.adManager;
        int remoteCount = store.getInt(countConfig.appContext, FeedsAdConfig.getFirstKey(placementId), localCount);
        // Zero is accepted. Only a negative result keeps the default 10, including a negative
        // local value that the remote lookup fell back to.
        if (remoteCount >= 0) {
            count = remoteCount;
        }
        FeedsAdConfig intervalConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
        long localInterval = intervalConfig.getLong(FeedsAdConfig.joinKeys(placementId, "a.f.in.s"), 1800L);
        long remoteInterval = intervalConfig.adManager.getLong(intervalConfig.appContext, FeedsAdConfig.getSecondKey(placementId), localInterval);
        // Config holds seconds and the policy gets milliseconds: the default 1800 gives 1,800,000
        // ms, and a negative value is replaced by 1800 rather than passed through.
        long interval = 1000L * (remoteInterval < 0L ? 1800L : remoteInterval);
        FeedsAdConfig fillCountConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
        int localFillCount = fillCountConfig.getInt(FeedsAdConfig.joinKeys(placementId, "a.f.f.co"), 5);
        int remoteFillCount = fillCountConfig.adManager.getInt(fillCountConfig.appContext, FeedsAdConfig.getThirdKey(placementId), localFillCount);
        // Same rule as the count: a negative value keeps 5, and zero is used as given.
        if (remoteFillCount >= 0) {
            fillCount = remoteFillCount;
        }
        FeedsAdConfig prefetchConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
        long localPrefetch = prefetchConfig.getLong(FeedsAdConfig.joinKeys(placementId, "a.f.pr.s"), 600L);
        long remotePrefetch = prefetchConfig.adManager.getLong(prefetchConfig.appContext, FeedsAdConfig.getFourthKey(placementId), localPrefetch);
        // Follows the interval rule: the 600-second default becomes 600,000 ms, and a negative
        // value is treated as 600.
        long prefetchInterval = 1000L * (remotePrefetch < 0L ? 600L : remotePrefetch);
        FeedsAdConfig enableConfig = FeedsAdConfig.getInstance(context.getApplicationContext());
        int localEnabled = enableConfig.getInt(FeedsAdConfig.joinKeys(placementId, "a.f.en"), 0);
        // Only exactly 1 enables the policy. The local default 0 leaves the placement disabled
        // unless config says 1, and any other value such as 2 also disables it.
        boolean enabled = enableConfig.adManager.getInt(enableConfig.appContext, FeedsAdConfig.getFifthKey(placementId), localEnabled) == 1;
        PrefetchRegistry registry = PrefetchRegistry.getInstance();
        // Arguments go in as interval, count, fill count, prefetch interval; the policy is built
        // even when disabled but stored only when enabled.
        AdFillPolicy policy = new AdFillPolicy(interval, count, fillCount, prefetchInterval);
        // Locks the registry's shared policy map so the put or remove here cannot interleave with
        // other code synchronizing on the same map.
        synchronized (registry.policies) {
            if (enabled) {
                registry.policies.put(placementId, policy);
            } else {
                // Removing drops any policy an earlier call stored, so turning the flag off in
                // config takes effect on the next getAdSettings call.
                registry.policies.remove(placementId);
            }
        }
    }

    @Override
    public final void setCards(List<ContentInfo<?>> list) {
        // Base cards are set first so the fixed indexes below count from them; each insert shifts
        // every later item by one, so the insert order decides final positions.
        super.setCards(list);
        // Taken once and captured by the click listener, which runs long after this call returns.
        Context appContext = this.context.getApplicationContext();
        switch (mode) {
            case 100: {
                // The number passed differs per mode (1, 2, 4 and 3 for modes 100 to 103). A null
                // result means no charging card is added.
                ButtonCard chargingCard = ChargingCardFactory.createChargingCard(appContext, 1);
                if (chargingCard != null) {
                    // The item is wrapped before the listener is built so the listener can report
                    // this same item.
                    ContentInfo chargingItem = ProcessTaskFactory.create(chargingCard);
                    // Enables the charging locker and refreshes the card
                    chargingCard.actionClickListener = chargingCard.clickListener = new View.OnClickListener() {
                        // Shared by the card body and its action button through the chained
                        // assignment, so either tap runs it. A tap turns on the config value,
                        // swaps the summary, hides the action and counts event 10088 once.
                        @Override
                        public final void onClick(View view) {
                            CloudConfigManager.setConfigValue(appContext, "charging_locker_enable", "true");
                            chargingCard.summary = ResultListAdapter.this.context.getString(-1412646052);
                            chargingCard.actionVisible = false;
                            // Without a data controller the impression report is skipped, but the
                            // config change and the event count still happen.
                            if (ResultListAdapter.this.env.dataController != null) {
                                ResultListAdapter.this.env.dataController.reportImpression(chargingItem);
                            }
                            StatCounter.addEventCount(10088, 1);
                        }
                    };
                    // Index 4 counts from the base cards set by super.setCards.
                    ListUtils.insert(list, 4, chargingItem);
                }
                List pendingCards = new ArrayList<>();
                int position;
                if (!pendingCards.isEmpty()) {
                    position = 10;
                    for (ImageActionCard card : (List<ImageActionCard>) pendingCards) {
                        ListUtils.insert(list, position, ProcessTaskFactory.create(card));
                        position++;
                    }
                } else {
                    position = 10;
                }
                // The rate card goes one slot past the last image-card position: with N image
                // cards inserted from index 10, it lands at 11 + N.
                int ratePosition = position + 1;
                // A null factory result leaves the list without a rate card.
                RateUsCard rateCard = RateUsCardFactory.createRateUsCard(appContext);
                if (rateCard != null) {
                    ListUtils.insert(list, ratePosition, ProcessTaskFactory.create(rateCard));
                }
                break;
            }
            case 101: {
                // Repeats the charging card logic of mode 100, with argument 2.
                ButtonCard chargingCard = ChargingCardFactory.createChargingCard(appContext, 2);
                if (chargingCard != null) {
                    ContentInfo chargingItem = ProcessTaskFactory.create(chargingCard);
                    // Enables the charging locker and refreshes the card
                    chargingCard.actionClickListener = chargingCard.clickListener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            CloudConfigManager.setConfigValue(appContext, "charging_locker_enable", "true");
                            chargingCard.summary = ResultListAdapter.this.context.getString(-1412646052);
                            chargingCard.actionVisible = false;
                            if (ResultListAdapter.this.env.dataController != null) {
                                ResultListAdapter.this.env.dataController.reportImpression(chargingItem);
                            }
                            StatCounter.addEventCount(10088, 1);
                        }
                    };
                    ListUtils.insert(list, 4, chargingItem);
                }
                TitleSummaryCard header = new TitleSummaryCard();
                // This header carries only a style; title and summary stay unset, unlike the mode
                // 102 header.
                header.style = CardStyles.DEFAULT;
                // Inserted after the charging card, so index 7 counts it. With a charging card the
                // header follows base card 5; without one it follows base card 6.
                ListUtils.insert(list, 7, ProcessTaskFactory.create(header));
                List pendingCards = new ArrayList<>();
                int position;
                if (!pendingCards.isEmpty()) {
                    position = 10;
                    for (ImageActionCard card : (List<ImageActionCard>) pendingCards) {
                        ListUtils.insert(list, position, ProcessTaskFactory.create(card));
                        position++;
                    }
                } else {
                    position = 10;
                }
                int ratePosition = position + 1;
                RateUsCard rateCard = RateUsCardFactory.createRateUsCard(appContext);
                if (rateCard != null) {
                    ListUtils.insert(list, ratePosition, ProcessTaskFactory.create(rateCard));
                }
                break;
            }
            case 102: {
                // Repeats the charging card logic, with argument 4.
                ButtonCard chargingCard = ChargingCardFactory.createChargingCard(appContext, 4);
                if (chargingCard != null) {
                    ContentInfo chargingItem = ProcessTaskFactory.create(chargingCard);
                    // Enables the charging locker and refreshes the card
                    chargingCard.actionClickListener = chargingCard.clickListener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            CloudConfigManager.setConfigValue(appContext, "charging_locker_enable", "true");
                            chargingCard.summary = ResultListAdapter.this.context.getString(-1412646052);
                            chargingCard.actionVisible = false;
                            if (ResultListAdapter.this.env.dataController != null) {
                                ResultListAdapter.this.env.dataController.reportImpression(chargingItem);
                            }
                            StatCounter.addEventCount(10088, 1);
                        }
                    };
                    ListUtils.insert(list, 4, chargingItem);
                }
                TitleSummaryCard header = new TitleSummaryCard();
                // Title and summary come from string resources, so this header, unlike the mode
                // 101 one, has text.
                header.title = this.context.getString(-1491511874);
                header.summary = this.context.getString(-1434170544);
                ListUtils.insert(list, 7, ProcessTaskFactory.create(header));
                List pendingCards = new ArrayList<>();
                int position;
                if (!pendingCards.isEmpty()) {
                    position = 10;
                    for (ImageActionCard card : (List<ImageActionCard>) pendingCards) {
                        ListUtils.insert(list, position, ProcessTaskFactory.create(card));
                        position++;
                    }
                } else {
                    position = 10;
                }
                int ratePosition = position + 1;
                RateUsCard rateCard = RateUsCardFactory.createRateUsCard(appContext);
                if (rateCard != null) {
                    ListUtils.insert(list, ratePosition, ProcessTaskFactory.create(rateCard));
                }
                break;
            }
            case 103: {
                // Uses argument 3 and, like mode 100, adds no header card.
                ButtonCard chargingCard = ChargingCardFactory.createChargingCard(appContext, 3);
                if (chargingCard != null) {
                    ContentInfo chargingItem = ProcessTaskFactory.create(chargingCard);
                    // Enables the charging locker and refreshes the card
                    chargingCard.actionClickListener = chargingCard.clickListener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            CloudConfigManager.setConfigValue(appContext, "charging_locker_enable", "true");
                            chargingCard.summary = ResultListAdapter.this.context.getString(-1412646052);
                            chargingCard.actionVisible = false;
                            if (ResultListAdapter.this.env.dataController != null) {
                                ResultListAdapter.this.env.dataController.reportImpression(chargingItem);
                            }
                            StatCounter.addEventCount(10088, 1);
                        }
                    };
                    ListUtils.insert(list, 4, chargingItem);
                }
                List pendingCards = new ArrayList<>();
                int position;
                if (!pendingCards.isEmpty()) {
                    position = 10;
                    for (ImageActionCard card : (List<ImageActionCard>) pendingCards) {
                        ListUtils.insert(list, position, ProcessTaskFactory.create(card));
                        position++;
                    }
                } else {
                    position = 10;
                }
                int ratePosition = position + 1;
                RateUsCard rateCard = RateUsCardFactory.createRateUsCard(appContext);
                if (rateCard != null) {
                    ListUtils.insert(list, ratePosition, ProcessTaskFactory.create(rateCard));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void bindViewHolder(ContentInfo<?> item, BaseViewHolder holder, int position) {
        // Items with a positive rating belong to the base adapter; the rest are expected to hold a
        // CardItem bound through the holder's CardBinder interface.
        if (item.rating > 0) {
            super.bindViewHolder(item, holder, position);
        } else {
            try {
                // If the content is not a CardItem or the holder is not a CardBinder, the cast
                // throws and the catch leaves the holder unbound instead of failing the whole
                // list.
                CardItem card = (CardItem) item.content;
                ((CardBinder) holder).bind(card);
            } catch (Exception e) {}
        }
    }

    @Override
    public final String getPlacementId() {
        // A fixed ID shared by all four modes, unlike the per-mode placement IDs in getAdSettings.
        return "540";
    }

    @Override
    public final void loadConfig(Context context, String link) {
        // The link is wrapped in a fresh campaign and handed to the launcher with the caller's
        // context; nothing is kept on the adapter.
        AdCampaign campaign = new AdCampaign();
        campaign.link = link;
        AdLauncher.launch(context, campaign);
    }
}
