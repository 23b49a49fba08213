/*
 * Native ad card holder that inflates a fixed ad layout with style 0. Once the extra views exist,
 * it resizes the banner so its height follows the screen width.
 */
package atlas.moses.view.flow.holder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import atlas.moses.core.SessionHost;
import atlas.moses.external.R;

/**
 * AdView holder
 */
public final class NativeAdCardHolder extends NativeAdViewHolder {
    public NativeAdCardHolder(ViewGroup parent, SessionHost host) {
        super(parent, R.layout.atlas_ext_card_native_ad_style_4, host);
        setStyle(0);
    }
    @Override
    public final void initExtraViews() {
        super.initExtraViews();
        if(banner != null) {
            ViewGroup.LayoutParams lp = banner.getLayoutParams();
            Display display = ((WindowManager)settings.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            // height follows the screen width minus an 8dp margin, at a 1.9:1 ratio
            final float density = settings.context.getResources().getDisplayMetrics().density;
            final float padding = 8;
            // The 8dp margin becomes pixels, and +0.5f rounds to the nearest pixel. Example: width
            // 1080px at density 3 gives 1080 - (int)24.5 = 1056, then (int)(1056 / 1.9) = 555px of
            // height.
            int px = metrics.widthPixels-(int) ((padding * density) + 0.5f);
            px = (int)(px / 1.9f);
            lp.height = px;
        }
    }
}
