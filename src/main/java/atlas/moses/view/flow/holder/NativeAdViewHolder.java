/*
 * Shows a native ad from the ad library inside a card and reports ad events. Content counts as an
 * ad only when data.kind is 44 and data.content is a NativeAd; other content gets an invisible
 * mark and the superclass click handling. onBindData attaches the view binder and this listener to
 * the ad. bind prepares the ad on itemView and sets the icon, button text and mark, and
 * onViewAttached prepares it again. Impressions and clicks are reported through
 * controller.getCardCache().onValueChanged with one code per event.
 */
package atlas.moses.view.flow.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import atlas.moses.core.SessionHost;
import atlas.moses.external.R;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdViewBinder;
import org.uma.model.ContentInfo;

public class NativeAdViewHolder extends MarkCardHolder implements NativeAd.NativeAdListener {

    private NativeAdViewBinder starkAdHolder;
    private TextView actionButton2;
    private View adChoiceView;

    public NativeAdViewHolder(ViewGroup root, int layout, SessionHost settings) {
        super(root, layout, settings);
        Context context = itemView.getContext().getApplicationContext();
        // Maps the layout's view ids to the ad's choice badge, text, title, icon, main image and
        // call-to-action, so the ad library can fill them.
        NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(itemView);
        builder.adChoiceViewId = R.id.atlas_stark_ad_choice;
        builder.textId = R.id.atlas_card_description;
        builder.titleId = R.id.atlas_card_title;
        builder.iconImageId = R.id.atlas_card_icon;
        builder.mainImageId = R.id.atlas_card_banner;
        builder.callToActionId = R.id.atlas_card_action_button;
        starkAdHolder = builder.build();
        View banner = itemView.findViewById(R.id.atlas_card_banner);
        ViewGroup.LayoutParams lp = banner.getLayoutParams();

        // banner height keeps a 1.9 aspect ratio of the screen width
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        int width = metric.widthPixels;
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 1080px wide at density 3 gives padding 12 and height (int)(1068 / 1.9) = 562.
        int padding = (int)(4.0f * scale + 0.5f);
        lp.height = (int) ((width - padding) / 1.9f);

        // This is the same view the binder uses as the call-to-action; bind overwrites its text.
        actionButton2 = (TextView) itemView.findViewById(R.id.atlas_card_action_button);
        adChoiceView = itemView.findViewById(R.id.atlas_stark_ad_choice);
    }

    @Override
    public final Drawable createMarkBackground(Context context) {
        return new ColorDrawable(Color.parseColor("#80000000"));
    }

    @Override
    public final void bind(ContentInfo<?> data) {
        super.bind(data);

        // Runs after super.bind, so the ad prepared is the one this card now shows.
        registerAdView();

        if (icon != null) {
            // The icon is hidden when the card has no author.
            if (TextUtils.isEmpty(data.author)) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
            }
        }
        // Without a footnote, the button falls back to the fixed text INSTALL.
        if (!TextUtils.isEmpty(data.footnote)) {
            actionButton2.setText(data.footnote);
        } else {
            actionButton2.setText("INSTALL");
        }

        if (data.kind == 44 && data.content instanceof NativeAd) {
            if (mark != null) {
                mark.setVisibility(View.VISIBLE);
            }
        } else {
            if (mark != null) {
                mark.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final void onBindData(ContentInfo<?> data) {
        super.onBindData(data);
        // Non-ad content returns here with the mark hidden, before any binder or listener is set.
        if (data == null || data.kind != 44 || !(data.content instanceof NativeAd)) {
            if (mark != null) {
                mark.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (mark != null) {
            mark.setVisibility(View.VISIBLE);
        }
        NativeAd ad = (NativeAd)data.content;
        ad.setViewBinder(starkAdHolder);
        ad.setEventListener(this);

        if (adChoiceView != null) {
            // The ad choice view is shown only for the ADMOB_NATIVE and FACEBOOK_NATIVE platforms.
            if (ad.getPlatform() == AdPlatform.ADMOB_NATIVE
                    || ad.getPlatform() == AdPlatform.FACEBOOK_NATIVE) {
                adChoiceView.setVisibility(View.VISIBLE);
            } else {
                adChoiceView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final String getMarkText() {
        // The mark text is AD for ad content and null otherwise.
        return (data != null && data.kind == 44
                && data.content instanceof NativeAd) ? "AD" : null;
    }

    @Override
    public final void onViewAttached() {
        super.onViewAttached();
        registerAdView();
    }

    /**
     * Does nothing unless the current data is ad content.
     */
    private void registerAdView() {
        if (data != null
            && data.kind == 44
            && data.content instanceof NativeAd) {
            NativeAd ad = (NativeAd) data.content;
            ad.prepare(itemView);
        }
    }

    @Override
    public final void onAdImpressed(View view) {
        // Reports an impression under code 48 on each callback.
        controller.getCardCache().onValueChanged(48);
    }

    @Override
    public void onClick(View view) {
        // An ad click reports code 47 and then a second code by platform: 66 for FACEBOOK_NATIVE,
        // 67 for ADMOB_NATIVE, 69 for APP_LOVIN_NATIVE, 68 for UNION_OFFER and 70 for
        // MY_TARGET_NATIVE. Other platforms add no second code, and ad clicks are not passed on to
        // the superclass.
        if (data != null && data.kind == 44 && data.content instanceof NativeAd) {
            controller.getCardCache().onValueChanged(47);
            NativeAd ad = (NativeAd) data.content;
            AdPlatform platform = ad.getPlatform();
            switch (platform) {
                case FACEBOOK_NATIVE:
                    controller.getCardCache().onValueChanged(66);
                    break;
                case ADMOB_NATIVE:
                    controller.getCardCache().onValueChanged(67);
                    break;
                case APP_LOVIN_NATIVE:
                    controller.getCardCache().onValueChanged(69);
                    break;
                case UNION_OFFER:
                    controller.getCardCache().onValueChanged(68);
                    break;
                case MY_TARGET_NATIVE:
                    controller.getCardCache().onValueChanged(70);
                    break;
                default:
                    break;
            }
        } else {
            super.onClick(view);
        }
    }
}
