/*
 * Draws a round skip button: a filled disc, a stroked arc that shrinks from a full circle to
 * nothing, and the word Skip centred on top. onMeasure derives the centre, radius, stroke width
 * and arc bounds from the measured size, and onDraw uses them on every frame. startAnimation
 * drives sweepAngle from 360 down to 0 over animDuration and calls the SeekBarFinishListener when
 * the animation ends. Callers set the duration with setTimeAnimator before calling startAnimation.
 */
package org.galvalor.splash.sdk.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import org.galvalor.splash.sdk.utils.ScreenUtils;

public class SplashCircleSeekBar extends View {
    private Context context;
    private Paint seekBarPaint = new Paint();
    private Paint centerPaint = new Paint();
    private Paint textPaint = new Paint();
    private int radius;
    private RectF arcRect; // 绘制圆弧的RectF
    private int arcWidth; // 圆弧宽度
    private int centerX, centerY;
    private ValueAnimator animator;
    /**
     * In milliseconds. It is 5000 unless setTimeAnimator is called, and it is read only when
     * startAnimation builds the animator.
     */
    private long animDuration;
    private SeekBarFinishListener listener;
    /**
     * Degrees of arc drawn clockwise from the top. It starts at 0, so no arc is drawn before the
     * animation begins.
     */
    private float sweepAngle;

    public SplashCircleSeekBar(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public SplashCircleSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = getMeasuredHeight();
        int wightSize = getMeasuredWidth();

        centerY = heightSize / 2;
        centerX = wightSize / 2;

        // For a 60 x 60 view this gives centre (30, 30), radius 30, arcWidth 5 and arcRect from 5
        // to 55 on both axes. The stroke is centred on the arc, so it spans 2.5 to 57.5 and stays
        // inside the disc.
        radius = Math.min(wightSize, heightSize) / 2;
        arcWidth = 1 * radius / 6;
        seekBarPaint.setStrokeWidth(arcWidth);
        seekBarPaint.setStyle(Paint.Style.STROKE);
        arcRect = new RectF();
        final int top = centerY - radius + arcWidth;
        final int left = centerX - radius + arcWidth;
        final int bottom = centerY + radius - arcWidth;
        final int right = centerX + radius - arcWidth;
        arcRect.set(left, top, right, bottom);
    }

    private void initPaints() {
        seekBarPaint.setColor(Color.parseColor("#FFFFFFFF"));
        seekBarPaint.setAntiAlias(true);
        seekBarPaint.setDither(true);

        centerPaint.setColor(Color.parseColor("#8e000000"));
        centerPaint.setAntiAlias(true);
        seekBarPaint.setDither(true);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#FFFFFFFF"));
        textPaint.setSubpixelText(true);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(ScreenUtils.getSkipTextSize(context));

        animDuration = 5 * 1000;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawCircle(centerX, centerY, radius, centerPaint);
        // The arc starts at -90 degrees, the top, and a positive sweep runs clockwise, so the ring
        // empties as sweepAngle falls.
        canvas.drawArc(arcRect, -90, sweepAngle, false, seekBarPaint);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the text box vertically. For example, height 60 with top -20 and bottom 5 gives
        // (60 - 5 - 20) / 2 + 20 = 37, so the text spans 17 to 42.
        int baseLine = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText("Skip", getMeasuredWidth() / 2, baseLine, textPaint);
    }

    public final void startAnimation() {
        // Animates linearly from 360 to 0. Each update stores the angle and calls postInvalidate,
        // which can be called from any thread.
        animator = ValueAnimator.ofFloat(360, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public final void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (Float)animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(animDuration);
        animator.start();
        // The finish listener field is read only when the animation ends, so a listener set after
        // startAnimation is still called.
        animator.addListener(new Animator.AnimatorListener() {
            @Override public final void onAnimationStart(Animator animation) {}

            @Override public final void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override public final void onAnimationCancel(Animator animation) { }

            @Override public final void onAnimationRepeat(Animator animation) { }
        });
    }

    /**
     * end() jumps to the final value and fires onAnimationEnd, so the finish listener runs; the
     * update listeners are removed only after that.
     */
    public final void cancelAnimation() {
        if (animator != null) {
            animator.end();
            animator.removeAllUpdateListeners();
        }
    }

    /**
     * onMeasure recomputes arcWidth from the radius, so a value set here is replaced at the next
     * measure and does not change the paint or arcRect by itself.
     */
    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
    }

    /**
     * Takes seconds and stores milliseconds, so 3 becomes 3000. It takes effect only for a later
     * startAnimation.
     */
    public void setTimeAnimator(long timeSec) {
        animDuration = timeSec * 1000;
    }

    public void setCenterPaintColor(int color) {
        centerPaint.setColor(color);
    }

    public void setSeekBarPaintColor(int color) {
        seekBarPaint.setColor(color);
    }

    /**
     * Only delegates to View.
     */
    @Override public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setCircleSeekBarListener(SeekBarFinishListener listener) {
        this.listener = listener;
    }

    public interface SeekBarFinishListener {
        /**
         * Called when the countdown animation ends.
         */
        void onFinish();
    }
}
