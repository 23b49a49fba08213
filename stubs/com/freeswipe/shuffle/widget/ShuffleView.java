// Stand-in for the shuffle-ads module's icon: an icon with an optional red dot.
package com.freeswipe.shuffle.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.freeswipe.shuffle.DotDrawable;

public class ShuffleView extends FrameLayout {
    public int dotState;
    public final ImageView iconView;
    public final ImageView dotView;
    public int filterColor;
    public PorterDuff.Mode filterMode = PorterDuff.Mode.SRC_IN;
    public Bitmap iconBitmap;
    public boolean attached;
    private Drawable iconDrawable;

    public ShuffleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotView = new ImageView(context);
        int dot = (int) (8 * getResources().getDisplayMetrics().density);
        addView(dotView, new LayoutParams(dot, dot, Gravity.TOP | Gravity.END));
        dotView.setVisibility(GONE);
    }

    public void setColorFilter(int color) {
        filterColor = color;
        iconView.setColorFilter(color, filterMode);
    }

    public void setIconDrawable(Drawable drawable) {
        iconDrawable = drawable;
        iconView.setImageDrawable(drawable);
    }

    /** Renders the icon drawable into iconBitmap. */
    public void prepareIcon() {
        if (iconDrawable == null) {
            return;
        }
        if (iconDrawable instanceof BitmapDrawable) {
            iconBitmap = ((BitmapDrawable) iconDrawable).getBitmap();
            return;
        }
        int w = Math.max(1, iconDrawable.getIntrinsicWidth());
        int h = Math.max(1, iconDrawable.getIntrinsicHeight());
        iconBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconBitmap);
        iconDrawable.setBounds(0, 0, w, h);
        iconDrawable.draw(canvas);
    }

    public void showDot() {
        if (dotView.getDrawable() == null) {
            dotView.setImageDrawable(new DotDrawable(0xffff0000));
        }
        dotView.setVisibility(VISIBLE);
    }

    public void hideDot() {
        dotState = 0;
        dotView.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (dotState == 1) {
            showDot();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
}
