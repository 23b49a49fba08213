/*
 * Native ad holder for the style 3 layout. After the base setup of extra views, it sets the banner
 * height to the screen width minus 8dp, divided by 1.9, instead of the 4dp padding the
 * NativeAdViewHolder constructor uses.
 */
package atlas.moses.view.flow.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import atlas.moses.core.SessionHost;
import atlas.moses.external.R;

public final class NativeAdStyle3ViewHolder extends NativeAdViewHolder {
    public NativeAdStyle3ViewHolder(ViewGroup root, SessionHost settings) {
        super(root, R.layout.atlas_ext_card_native_ad_style_3, settings);
        setStyle(0);
    }

    @Override
    public final void initExtraViews() {
        super.initExtraViews();

        View banner = this.banner;
        if (banner != null) {
            ViewGroup.LayoutParams lp = banner.getLayoutParams();
            Display display = ((WindowManager) settings.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metric = new DisplayMetrics();
            display.getMetrics(metric);
            int width = metric.widthPixels;
            float scale = settings.context.getResources().getDisplayMetrics().density;
            // Example: 1080px wide at density 3 gives padding (int)(24.5) = 24 and height
            // (int)(1056 / 1.9) = 555.
            int padding = (int)(8.0f * scale + 0.5f);
            lp.height = (int) ((width - padding) / 1.9f);
        }
    }
}
