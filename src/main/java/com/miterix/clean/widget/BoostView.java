/*
 * Memory gauge widget that inflates its icon layout, draws a progress arc over it in onDraw and
 * owns a rotating scan animator. The float progress is the shared state: setProgress clamps and
 * stores it, animateProgress drives it over 800 ms, and onDraw turns it into the arc's length and
 * colour. Nothing in this class starts scanAnimator; it is public so the caller can start it, and
 * stopScan or reset end it.
 */
package com.miterix.clean.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miterix.clean.R;

/**
 * Circular memory gauge: an arc for the progress (0..1) and a rotating scan sweep while the
 * running apps are scanned.
 */
public class BoostView extends FrameLayout {

    public interface Callback {
        void onProgressAnimationEnd();
    }

    public Animator scanAnimator;
    public View scanView;
    private final ImageView iconView;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private float progress;
    private boolean colorAnimationEnabled = true;
    private ValueAnimator progressAnimator;
    private Callback callback;

    public BoostView(Context context) {
        this(context, null);
    }

    public BoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this the arc would never be painted.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.boost_view, this);
        scanView = findViewById(R.id.scan_view);
        iconView = (ImageView) findViewById(R.id.boost_icon);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 8 dp in pixels, so a density of 2 gives a 16 px arc.
        arcPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        ObjectAnimator sweep = ObjectAnimator.ofFloat(scanView, "rotation", 0f, 360f);
        sweep.setDuration(1200);
        // The sweep turns scanView one full circle every 1200 ms and repeats until cancelled.
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator = sweep;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.4 draws a full circle and -0.2 draws none.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void animateProgress(float from, float to) {
        // Only one progress run at a time: the old one is cancelled so it stops writing progress,
        // and its cancel flag keeps it from reporting an end.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        setProgress(from);
        progressAnimator = ValueAnimator.ofFloat(from, to);
        progressAnimator.setDuration(800);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // onAnimationEnd also fires after a cancel, so this flag tells a cancelled run
                // from a finished one.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared on every end so isAnimating reports false afterwards.
                progressAnimator = null;
                if (callback != null && !cancelled) {
                    callback.onProgressAnimationEnd();
                }
            }
        });
        progressAnimator.start();
    }

    public boolean isAnimating() {
        return progressAnimator != null && progressAnimator.isRunning();
    }

    public void stopScan() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        scanView.setVisibility(INVISIBLE);
    }

    public void setColorAnimationEnabled(boolean enabled) {
        colorAnimationEnabled = enabled;
        invalidate();
    }

    public void reset() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        stopScan();
        setProgress(0f);
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are inset by the stroke width so the stroke, centred on the oval, is not
        // clipped at the view's edges.
        float inset = arcPaint.getStrokeWidth();
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // With colour animation the arc runs from green (little used) to red (full).
        arcPaint.setColor(colorAnimationEnabled
                ? Color.rgb((int) (255 * progress), (int) (200 * (1 - progress)), 60) : Color.WHITE);
        // The arc starts at the top and runs clockwise: progress 0.25 sweeps 90 degrees, and
        // progress 0.5 is coloured rgb(127, 100, 60).
        canvas.drawArc(arcBounds, -90f, 360f * progress, false, arcPaint);
    }
}
