/*
 * Drag handle for the info flow, built from a container, a divider and an arrow icon, whose looks
 * follow list state events. setControllerProxy registers the view for events, so without it
 * onEventMainThread is never called. Events with key 100000007 carry an Integer state that sets
 * the icon rotation and tint, hides the backgrounds, or plays a short bounce. setLayoutArgs
 * derives an alpha-per-pixel ratio from the layout offset range.
 */
package atlas.moses.view.flow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import atlas.moses.R;
import atlas.moses.core.SessionHost;
import atlas.moses.view.AtlasLayoutArgs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.uma.model.TaggedValue;
import org.uma.utils.DimensionUtils;

public class AtlasInfoFlowHandleView extends LinearLayout {

    public ColorDrawable dividerBackground;
    public ColorDrawable whiteBackground;
    private final ImageView icon;
    private int normalIconColor;
    private int currentIconColor;
    public View container;
    private SessionHost controllerProxy;
    public final View divider;
    private float alphaRatio;


    public AtlasInfoFlowHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.atlas_info_flow_handle_view, this);
        divider = findViewById(R.id.atlas_handle_divider);

        whiteBackground = new ColorDrawable(Color.WHITE);

        dividerBackground = new ColorDrawable(getResources().getColor(R.color.atlas_divider));
        // Both backgrounds start fully transparent.
        whiteBackground.setAlpha(0);
        dividerBackground.setAlpha(0);
        container = findViewById(R.id.atlas_handle_container);
        if (container != null) {
            container.setBackgroundDrawable(whiteBackground);
        }
        divider.setBackgroundDrawable(dividerBackground);
        icon = (ImageView) findViewById(R.id.atlas_handle_icon);
        normalIconColor = getResources().getColor(R.color.atlas_handle_icon);
        currentIconColor = normalIconColor;
        // ImageView.setColorFilter(int) tints with SRC_ATOP, the same mode later state changes
        // use.
        icon.setColorFilter(currentIconColor);
    }

    ObjectAnimator animator;

    /**
     * Updates the handle icon and background for list state events (key 100000007).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaggedValue event) {
        if (100000007 == event.key) {
            // Any running bounce is ended first. Ending it fires onAnimationEnd, which clears the
            // field.
            if (animator != null && animator.isStarted()){
                animator.end();//停止动画
            }
            // The payload must be an Integer; a null payload fails on unboxing. The values look
            // like bit flags, but only these exact values match, so a combined value such as 3
            // falls to default and changes nothing.
            switch ((Integer) event.payload) {
                // State 1 points the arrow down (rotated 180 degrees) and restores the normal
                // tint. State 2 points it up (0 degrees).
                case 1:
                    icon.setRotation(180);
                    if (currentIconColor != normalIconColor) {
                        currentIconColor = normalIconColor;
                        icon.setColorFilter(currentIconColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                case 2:
                    icon.setRotation(0);
                    if (currentIconColor != normalIconColor) {
                        currentIconColor = normalIconColor;
                        icon.setColorFilter(currentIconColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                // States 4 and 8 only restore the normal tint and leave the rotation as it is.
                case 4:
                    if (currentIconColor != normalIconColor) {
                        currentIconColor = normalIconColor;
                        icon.setColorFilter(currentIconColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                case 8:
                    if (currentIconColor != normalIconColor) {
                        currentIconColor = normalIconColor;
                        icon.setColorFilter(currentIconColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                case 16:
                    // State 16 makes the container and divider backgrounds transparent, points the
                    // arrow down and tints it white.
                    if (container != null) {
                        whiteBackground.setAlpha(0);
                    }
                    dividerBackground.setAlpha(0);
                    icon.setRotation(180);
                    if (currentIconColor != Color.WHITE) {
                        currentIconColor = Color.WHITE;
                        icon.setColorFilter(currentIconColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                case 32:
                    // State 32 bounces the container up by 12 dp. CycleInterpolator(0.5f) follows
                    // sin(pi*t), so each 800 ms run rises to -distance and comes back to 0. A
                    // repeat count of 2 gives three runs.
                    int distance = DimensionUtils.dpToPx(getContext(), 12.0F);
                    CycleInterpolator l = new CycleInterpolator(0.5f);
                    if (container != null) {
                        animator = ObjectAnimator.ofFloat(container, "translationY", 0f, -distance);
                        animator.setInterpolator(l);
                        animator.setRepeatCount(2);
                        animator.setDuration(800);
                        animator.start();
                        // The listener is added after start, but onAnimationEnd only fires once
                        // all runs finish, so the field is still cleared.
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                animator = null;
                            }
                        });
                    }
                    if (currentIconColor != Color.WHITE) {
                        currentIconColor = Color.WHITE;
                        icon.setColorFilter(currentIconColor, PorterDuff.Mode.SRC_ATOP);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public float getAlphaRatio() {
        return alphaRatio;
    }

    public void setLayoutArgs(AtlasLayoutArgs layoutArgs) {
        // For example, a maxOffset of 300 and a minOffset of 100 give 1.275 alpha units per pixel.
        // This is float division, so equal offsets give infinity rather than an exception.
        alphaRatio = 255f / (layoutArgs.maxOffset - layoutArgs.minOffset);
    }

    public void setControllerProxy(SessionHost controllerProxy) {
        this.controllerProxy = controllerProxy;
        controllerProxy.register(this);
    }
}
