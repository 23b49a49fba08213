/*
 * Frame container for a headline card that stores the loader, layout args and controller handed to
 * it through setters. It may host a child module view. On detach it drops pending Handler work,
 * and recycle clears its background and removes a hosted Module.
 */
package atlas.moses.view.flow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import atlas.moses.chain.Module;
import atlas.moses.core.SessionHost;
import atlas.moses.view.AtlasLayoutArgs;

import org.uma.callback.BitmapLoader;
import org.uma.callback.Recyclable;
import org.uma.graphics.view.EnhancedFrameLayout;

@SuppressLint("ViewConstructor")
public class AtlasHeadlineContainerView extends EnhancedFrameLayout implements View.OnClickListener, Recyclable {
    private Context context;

    private Handler handler = new Handler();
    private AtlasLayoutArgs layoutArgs;
    private BitmapLoader loader;
    private SessionHost controllerProxy;
    private View childView;

    public void setLoader(BitmapLoader loader) {
        this.loader = loader;
    }

    public void setLayoutArgs(AtlasLayoutArgs layoutArgs) {
        this.layoutArgs = layoutArgs;
    }

    @Override
    public void onClick(View view) {
    }

    public AtlasHeadlineContainerView(Context context) {
        this(context, null);
    }

    public AtlasHeadlineContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping is turned off so children can draw outside this container and its padding.
        setClipChildren(false);
        setClipToPadding(false);
        this.context = getContext();
    }

    public void setControllerProxy(SessionHost controllerProxy) {
        this.controllerProxy = controllerProxy;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null token removes every pending callback and message on this Handler, so nothing
        // runs after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears the background and detaches a hosted module view.
     */
    @Override
    public final void recycle() {
        setBackgroundDrawable(null);
        View childView = this.childView;
        // Only a child that is a Module is removed and forgotten. Any other child reference is
        // kept.
        if (childView instanceof Module) {
            ViewParent parent = childView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(childView);
            }

            this.childView = null;
        }
    }
}
