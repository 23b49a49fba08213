/*
 * Animates a battery bar toward a target level. setProgress clamps the level and, once a first
 * value exists, posts run(), which moves progress one percent every 20 ms until it reaches the
 * target. Each step redraws and reports the new value to the listener. The public animating flag
 * keeps a second chain from starting, and an owner can clear it to stop the current chain.
 */
package org.galvalor.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The battery drawn as a bar filled to the level; a new level is reached one percent a step.
 */
public class BatteryProgressView extends View implements Runnable {
    public boolean animating;
    private OnProgressListener listener;
    private final Paint fillPaint = new Paint();
    /**
     * -1 means no level has been set yet.
     */
    private int progress = -1;
    private int target;

    public BatteryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#FF34C9DD"));
    }

    public void setOnProgressListener(OnProgressListener l) {
        listener = l;
    }

    public void setProgress(int level) {
        // For example, 150 becomes 100 and -5 becomes 0.
        target = Math.max(0, Math.min(100, level));
        // The first level is shown at once, without stepping.
        if (progress < 0) {
            progress = target;
            step();
            return;
        }
        // While a chain is running, only target changes, and the running chain reads it at each
        // step.
        if (!animating && progress != target) {
            animating = true;
            post(this);
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void run() {
        if (!animating) {
            return;
        }
        progress += progress < target ? 1 : -1;
        step();
        if (progress != target) {
            postDelayed(this, 20);
        } else {
            animating = false;
        }
    }

    private void step() {
        invalidate();
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill rises from the bottom: with height 200 and progress 75, the top is 200 * 25 /
        // 100 = 50.
        canvas.drawRect(0, getHeight() * (100 - progress) / 100f, getWidth(), getHeight(), fillPaint);
    }

    public interface OnProgressListener {
        void onProgress(int level);
    }
}
