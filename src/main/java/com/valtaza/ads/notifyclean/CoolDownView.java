/*
 * Draws a filled circle with a centered background bitmap and outer bitmap. On the first draw it
 * starts three copies of an icon, each with its own random size, timing and fade, sliding down the
 * view, and it hides the view when the longest of them ends. Bitmaps are decoded lazily in onDraw
 * and recycled in onDetachedFromWindow, so a view that is attached again decodes them again.
 * drawWaves builds its animators once; after that, every frame reads their current values and
 * calls invalidate to ask for the next frame.
 */
package com.valtaza.ads.notifyclean;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.miterix.clean.R;

import java.util.Random;

/**
 * 冷却效果
 */
public class CoolDownView extends View {
    private Bitmap backgroundBitmap, outerBitmap, iconBitmap;
    private int[] colors = {Color.parseColor("#f05357"), Color.parseColor("#ffa500"), Color.parseColor("#4e92f4")};
    private int color;
    private Rect bounds = new Rect();
    /**
     * Top-left corner that centers the outer bitmap on the point (halfWidth, halfWidth); it is set
     * together with bounds whenever the bitmaps are decoded.
     */
    private int offsetX, offsetY;

    /**
     * Settings for each wave, one slot per animator, all filled on the first drawWaves call.
     */
    private float[] scales = new float[3];
    private long[] durations = new long[3];
    private float[] alphas = new float[3];
    private long[] delays = new long[3];
    private int[] offsets = new int[3];
    private Matrix[] matrices = new Matrix[3];
    private Paint[] paints = new Paint[3];

    private boolean animating = true;
    private Random random = new Random();
    private boolean firstDraw = true;
    private ValueAnimator[] animators = new ValueAnimator[3];
    /**
     * Together these pick the animator with the longest duration, which gets the listener that
     * hides the view; strict comparison keeps the first index on a tie.
     */
    private long maxDuration;
    private int longestIndex;

    public CoolDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int halfWidth = width / 2;
        // This is also true after onDetachedFromWindow has recycled the bitmaps, so drawing again
        // decodes them anew instead of drawing recycled bitmaps.
        if (outerBitmap == null || outerBitmap.isRecycled() || backgroundBitmap == null || backgroundBitmap.isRecycled()) {
            color = colors[0];
            outerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cool_down_outer);
            backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cool_down_bg);
            offsetX = halfWidth - outerBitmap.getWidth() / 2;
            // The vertical center is also halfWidth, the same point the circle below uses.
            offsetY = halfWidth - outerBitmap.getHeight() / 2;
            bounds.set(offsetX, offsetY, offsetX + outerBitmap.getWidth(), offsetY + outerBitmap.getHeight());

            iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.junk_boostar);
        }

        Paint bgPaint = new Paint();
        bgPaint.setColor(color);
        bgPaint.setAntiAlias(true);
        canvas.drawCircle(halfWidth, halfWidth, halfWidth, bgPaint);

        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawBitmap(backgroundBitmap, offsetX, offsetY, paint);
        canvas.drawRect(bounds, paint);

        // The drawing order is circle, background, rect, outer bitmap, so the outer bitmap sits
        // above the fill and the waves are drawn over everything.
        canvas.drawBitmap(outerBitmap, offsetX, offsetY, paint);

        if (animating) {
            drawWaves(canvas);
        }
    }

    private void drawWaves(Canvas canvas) {
        if (firstDraw) {
            int iconWidth = getWidth();
            // Waves are spaced a quarter of the width apart horizontally, at x offsets 0, w/4 and
            // w/2.
            int offset = iconWidth / 4;
            for (int i = 0; i < 3; i++) {
                // One random value v drives scale, duration, alpha and delay together; for
                // example, v = 0.5 gives scale 1.45, 1200 ms, alpha 0.6 and a 400 ms delay.
                float value = random.nextFloat();
                scales[i] = 0.7f + 1.5f * value;
                durations[i] = (long) (400 + 1600 * value);
                if (durations[i] > maxDuration) {
                    maxDuration = durations[i];
                    longestIndex = i;
                }
                alphas[i] = 0.2f + 0.8f * value;
                // Delay plus duration equals 400 + 3200v - 1600v², which rises with v and reaches
                // 2000 ms at v = 1. So every wave ends within 2000 ms, and the wave with the
                // longest duration also ends last.
                delays[i] = (long) (value * (2000 - durations[i]));
                offsets[i] = i * offset;
                if (matrices[i] == null) {
                    matrices[i] = new Matrix();
                }
                if (paints[i] == null) {
                    paints[i] = new Paint();
                    // Alpha is set only when the Paint is created, scaled from 0..1 to 0..255.
                    paints[i].setAlpha((int) (alphas[i] * 255));
                }
                matrices[i].reset();
                matrices[i].setScale(scales[i], scales[i]);

                // The animated value becomes the icon's vertical translation, so each icon moves
                // from the top of the view to its bottom.
                animators[i] = ValueAnimator.ofInt(0, getHeight());
                animators[i].setDuration(durations[i]);
                animators[i].setStartDelay(delays[i]);
                animators[i].start();
            }
            firstDraw = false;
            if (longestIndex < animators.length) {
                animators[longestIndex].addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {

                    }
                });
            }
        }

        for (int i = 0; i < 3; i++) {
            // Animators still in their start delay, or already finished, are skipped, so their
            // icons are not drawn.
            if (animators[i].isRunning()) {
                if (iconBitmap != null && !iconBitmap.isRecycled()) {
                    int value = (Integer) animators[i].getAnimatedValue();
                    canvas.save();
                    canvas.translate(offsets[i], value);
                    canvas.drawBitmap(iconBitmap, matrices[i], paints[i]);
                    canvas.restore();
                }
            }
        }

        // Asks for another frame on every draw while animating, including after all waves have
        // finished.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (outerBitmap != null && !outerBitmap.isRecycled()) {
            outerBitmap.recycle();
        }
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
        }
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
    }
}
