/*
 * Card holder for the game layout that, after the base setup of extra views, sets the banner
 * height to the screen width minus 4dp, divided by 1.9.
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
import atlas.moses.view.flow.AtlasCardViewHolder;

public final class GameCardViewHolder extends AtlasCardViewHolder {
    public GameCardViewHolder(ViewGroup root, SessionHost settings) {
        super(root, R.layout.atlas_ext_card_game_default, settings);
        setStyle(0);
    }

    @Override
    public final void initExtraViews() {
        super.initExtraViews();

        View banner = this.banner;
        // The layout params are changed in place, and nothing happens when the layout has no
        // banner.
        if (banner != null) {
            ViewGroup.LayoutParams lp = banner.getLayoutParams();
            Display display = ((WindowManager) settings.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metric = new DisplayMetrics();
            display.getMetrics(metric);
            int width = metric.widthPixels;
            float scale = settings.context.getResources().getDisplayMetrics().density;
            // Example: a width of 1080px at density 3 gives padding (int)(12.5) = 12, so height =
            // (int)(1068 / 1.9) = 562.
            int padding = (int)(4.0f * scale + 0.5f);
            lp.height = (int) ((width - padding) / 1.9f);
        }
    }
}
