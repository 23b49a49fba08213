/*
 * Turns feed card clicks into navigation and builds the view holder for each card type.
 * bindCardView first follows the view's context chain up to an Activity and drops the click unless
 * that Activity is still running. Union ad cards (kind 20) then open LoadingActivity with an
 * AdCampaign copied from the card, while other cards try their deep link and fall back to
 * UrlOpener. Hot words go straight to UrlOpener, getCardTypeKey builds the summary-and-age label,
 * and loadConfig hands a location to AdLauncher. Every view holder is built with the same host
 * inherited from BaseCardProvider.
 */
package atlas.moses.external;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import atlas.moses.core.AtlasSession;
import atlas.moses.core.BaseCardProvider;
import atlas.moses.model.CardData;
import atlas.moses.model.HotWord;
import atlas.moses.util.AdViewUtils;
import atlas.moses.view.flow.AtlasEmptyCardViewHolder;
import atlas.moses.view.flow.holder.AppHolder;
import atlas.moses.view.flow.holder.BannerHolder;
import atlas.moses.view.flow.holder.CarouselHolder;
import atlas.moses.view.flow.holder.CoverHolder;
import atlas.moses.view.flow.holder.DefaultHolder;
import atlas.moses.view.flow.holder.FooterHolder;
import atlas.moses.view.flow.holder.GameCardViewHolder;
import atlas.moses.view.flow.holder.HotWordCardViewHolder;
import atlas.moses.view.flow.holder.ListHolder;
import atlas.moses.view.flow.holder.NativeAdCardHolder;
import atlas.moses.view.flow.holder.NativeAdStyle1ViewHolder;
import atlas.moses.view.flow.holder.NativeAdStyle2ViewHolder;
import atlas.moses.view.flow.holder.NativeAdStyle3ViewHolder;
import atlas.moses.view.flow.holder.NewsHolder;
import atlas.moses.view.flow.holder.SlideHolder;
import atlas.moses.view.flow.holder.ThemeCardHolder;
import atlas.moses.view.flow.holder.TagHolder;
import atlas.moses.view.flow.holder.VideoHolder;

import com.augeapps.fw.view.BaseViewHolder;
import com.tools.g3.AdCampaign;
import com.tools.g3.AdLauncher;
import com.tools.g3.loading.LoadingActivity;

import org.interlaken.common.util.CommonUtils;
import org.interlaken.common.util.LinkUtils;
import org.uma.ContextHolder;
import org.uma.model.ContentInfo;

public abstract class CardActionHandler extends BaseCardProvider {

    public CardActionHandler(AtlasSession module) {
        super(module);
    }

    @Override
    public final void bindCardView(ContentInfo<?> info, View view) {
        if(info == null)
            return;
        // A null view leaves ctx null, so the loop is skipped, isValid stays false and the method
        // returns; the code after that check therefore always has a non-null view.
        Context ctx = view == null ? null : view.getContext();
        boolean isValid = false;
        // Unwraps ContextWrapper layers until an Activity is found; a ContextThemeWrapper around
        // an Activity takes one step. A context that is not a wrapper, or a wrapper whose base is
        // itself, ends the walk with isValid still false.
        while(ctx != null) {
            if(ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                // A finishing Activity leaves isValid false, so nothing is launched from it.
                isValid = !activity.isFinishing();
                break;
            }
            if(ctx instanceof ContextWrapper) {
                Context baseCtx = ((ContextWrapper)ctx).getBaseContext();
                if(baseCtx != ctx) {
                    ctx = baseCtx;
                    continue;
                }
            }
            break;
        }
        if(!isValid)
            return;
        // union ad card
        if(info.kind == 20) {
            // This runs before the launch, whether or not the content yields a campaign.
            host.getCardCache().onValueChanged(43);
            if(view == null)
                ctx = ContextHolder.getApplication();
            else
                ctx = view.getContext();
            AdCampaign campaign = null;
            // If the content is not CardData, campaign stays null and LoadingActivity still
            // starts, receiving a null UnionAdCampaign extra.
            if(info != null && info.content instanceof CardData) {
                CardData content = (CardData) info.content;
                campaign = new AdCampaign();
                campaign.id = content.id;
                campaign.url = content.url;
                campaign.timestamp = 0;
                campaign.iconUrl = content.iconUrl;
                campaign.title = content.title;
                campaign.description = content.description;
                campaign.imageUrl = content.imageUrl;
            }
            Intent intent = new Intent(ctx, LoadingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("UnionAdCampaign", campaign);
            intent.putExtras(bundle);
            ctx.startActivity(intent);
            return;
        }
        // Non-ad cards are read as CardData, and only their url and deepLink fields decide where
        // the click goes.
        String url = ((CardData) info.content).url;
        String deepLink = ((CardData) info.content).deepLink;
        Context context = view.getContext();
        // The deep link is used only when it is non-empty, LinkUtils.isDeepLink accepts it and
        // LinkUtils.isSupported accepts this context. A rejected link, or any exception while
        // checking or opening it, falls through to the plain URL.
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                if (LinkUtils.isDeepLink(deepLink) && LinkUtils.isSupported(context)) {
                    CommonUtils.openDeepLink(context, deepLink);
                    return;
                }
            } catch (Exception e) {
            }
        }
        UrlOpener.openUrl(context, url);
    }

    @Override
    public final void bindView(HotWord hotword, View view) {
        // Hot words skip the Activity check and deep-link handling and go straight to the URL
        // opener.
        UrlOpener.openUrl(view.getContext(), hotword.url);
    }

    @Override
    public final String getCardTypeKey(ContentInfo<?> info) {
        // Example: the summary "Sports" gives "Sports | " followed by the formatted age of
        // publishTime, while an empty or null summary gives the age alone.
        CardData content = (CardData) info.content;
        CharSequence tips = info.summary;
        String timeStr = AdViewUtils.formatTimeAgo(context, content.publishTime);
        if (!TextUtils.isEmpty(tips))
            return tips + " | " + timeStr;
        return timeStr;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int type) {
        // Maps a view type number to its holder. Types 13 and 14 share NativeAdCardHolder, and any
        // unlisted type, such as 0, 1 or 20, gets DefaultHolder.
        switch (type) {
            case 2:
                return new BannerHolder(parent, host);
            case 3:
                return new VideoHolder(parent, host);
            case 4:
                return new SlideHolder(parent, host);
            case 5:
                return new HotWordCardViewHolder(parent, host);
            case 6:
                return new AppHolder(parent, host);
            case 7:
                return new CoverHolder(parent, host);
            case 8:
                return new NewsHolder(parent, host);
            case 9:
                return new ListHolder(parent, host);
            case 10:
                return new NativeAdStyle1ViewHolder(parent, host);
            case 11:
                return new NativeAdStyle2ViewHolder(parent, host);
            case 12:
                return new NativeAdStyle3ViewHolder(parent, host);
            case 14:
            case 13:
                return new NativeAdCardHolder(parent, host);
            case 15:
                return new ThemeCardHolder(parent, host);
            case 16:
                return new FooterHolder(parent, host);
            case 17:
                return new CarouselHolder(parent, host);
            case 18:
                return new GameCardViewHolder(parent, host);
            case 19:
                return new TagHolder(parent, host);
            // empty
            case 0x5F5E0FF: {
                return new AtlasEmptyCardViewHolder(parent, host);
            }
            default :
                return new DefaultHolder(parent, host);
        }
    }

    @Override
    public void loadConfig(Context context, String location) {
        // Nothing here reads configuration: a campaign that carries only the given location is
        // handed to AdLauncher.launch.
        AdCampaign campaign = new AdCampaign();
        campaign.location = location;
        AdLauncher.launch(context, campaign);
    }
}
