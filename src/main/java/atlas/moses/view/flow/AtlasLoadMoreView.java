/*
 * Load-more footer with a refresh icon and a caption. While loading, the icon spins endlessly and
 * the caption reads loading. When loading stops, the spin ends and a network-timeout message is
 * shown.
 */
package atlas.moses.view.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import atlas.moses.R;

import org.uma.graphics.view.EnhancedFrameLayout;
import org.uma.graphics.view.ViewClickListener;

public final class AtlasLoadMoreView extends EnhancedFrameLayout {
    private View refreshIcon;
    private final TextView titleView;
    private RotateAnimation spinAnimation;
    public boolean isLoading = true;


    public AtlasLoadMoreView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.atlas_card_load_more, this);

        refreshIcon = findViewById(R.id.atlas_card_refresh);
        titleView = (TextView) findViewById(R.id.atlas_card_title);
        // One full turn about the icon's centre every 500 ms, repeating indefinitely until
        // setLoading(false) clears it.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(500L);
        spinAnimation.setRepeatMode(Animation.RESTART);
        spinAnimation.setRepeatCount(Animation.INFINITE);
    }

    public final void setLoading(boolean loading) {
        isLoading = loading;
        if (loading) {
            titleView.setText(R.string.loading);
            this.refreshIcon.startAnimation(spinAnimation);
        } else {
            this.refreshIcon.clearAnimation();
            titleView.setText(R.string.app_plus__network_timeout);
        }
    }

    public final void setLoadMoreListener(ViewClickListener listener) {
        // The click listener is set on the whole footer, not just the icon.
        setOnClickListener(listener);
    }

}
