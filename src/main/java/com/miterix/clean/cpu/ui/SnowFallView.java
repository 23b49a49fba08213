/*
 * Animates ten snowflakes falling from top to bottom, each with its own size, opacity, speed and
 * start delay. When initPending and running are both true, the next onDraw builds all ten flakes
 * from one random number each and starts a ValueAnimator per flake; while running stays true, each
 * draw places every moving flake at its animator's value and requests another draw.
 */
package com.miterix.clean.cpu.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 雪花飘落动画View类。
 */
public class SnowFallView extends View {
    public interface Callback {
    }

    private Callback callback;
    private Bitmap flakeBitmap = null;      // 雪花图片
    private boolean running = false;
    boolean enabled = false;

    /**
     * Parallel arrays indexed by flake, all sized for the ten flakes the loops expect.
     */
    private float[] flakeScales = new float[10];
    private long[] fallDurations = new long[10];
    private float[] flakeAlphas = new float[10];
    private long[] startDelays = new long[10];
    private int[] flakeX = new int[10];
    private Matrix[] flakeMatrices = new Matrix[10];
    private Paint[] flakePaints = new Paint[10];
    private ValueAnimator[] fallAnimators = new ValueAnimator[10];
    private Random random = null;
    private boolean initPending = false;

    public SnowFallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        random = new Random();
        flakeBitmap = BitmapFactory.decodeResource(context.getResources(), -1535251697);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // 构造随机雪花
        if (initPending && running) {
            // Spaces flakes width / 11 apart starting at x = 0: a 1100 px wide view puts them at
            // 0, 100 and so on up to 900.
            int delta = width / (10 + 1);
            int offsetX = 0;
            // With one random value per flake, smaller flakes are also faster and fainter; rand
            // 0.5 gives scale 0.55, 1800 ms, alpha 0.6 and a 600 ms delay.
            for (int i = 0; i < 10; i++, offsetX += delta) {
                // 每片雪花的各项参数共用同一个随机数
                float rand = random.nextFloat();

                // 缩放比例
                flakeScales[i] = 0.2f + rand * 0.7f;

                // 下落时间
                fallDurations[i] = (long) (600 + rand * 2400);

                // 不透明度
                flakeAlphas[i] = 0.2f + rand * 0.8f;

                // 启动时间延迟，保证所有雪花都能在动画时长内下落完成
                startDelays[i] = (long) (rand * (3000L - fallDurations[i]));

                // 初始x位置
                flakeX[i] = offsetX;

                if (flakeMatrices[i] == null) {
                    flakeMatrices[i] = new Matrix();
                }
                if (flakePaints[i] == null) {
                    flakePaints[i] = new Paint();
                    // Alpha is set only when the Paint is first created, so a later rebuild keeps
                    // each flake's first opacity while its scale is reset every time.
                    flakePaints[i].setAlpha((int) (flakeAlphas[i] * 255));
                }
                flakeMatrices[i].reset();
                flakeMatrices[i].setScale(flakeScales[i], flakeScales[i]);

                // 建立雪花飘落动画
                fallAnimators[i] = ValueAnimator.ofInt(0, height);
                fallAnimators[i].setDuration(fallDurations[i]);
                // Delay plus duration stays under 3000 ms, matching getAnimationDuration: 600 +
                // 1800 = 2400 for rand 0.5.
                fallAnimators[i].setStartDelay(startDelays[i]);
                fallAnimators[i].start();
            }
            initPending = false;
        }

        if (running) {
            // 开始走动画了
            for (int i = 0; i < 10; i++) {
                // A flake still in its start delay or already landed is not running and is
                // skipped.
                if (fallAnimators[i].isRunning()) {
                    int y = (Integer) fallAnimators[i].getAnimatedValue();
                    canvas.save();
                    canvas.translate(flakeX[i], y);
                    canvas.drawBitmap(flakeBitmap, flakeMatrices[i], flakePaints[i]);
                    canvas.restore();
                }
            }
            // Redraws continuously while running, as the animators have no update listener of
            // their own.
            invalidate();
        }
    }

    public long getAnimationDuration() {
        long animationDuration = 3000L;
        return animationDuration;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
