/*
 * Draws a picture with a magnifying lens that wanders over it at random. The picture is drawn once
 * small as the background and once zoomFactor times larger, clipped to a circle under the lens,
 * with the lens image on top. Scale matrices, lens radius, clip path and move bounds are built on
 * the first draw and kept. While the package-visible scanning flag is true, onDraw starts a
 * ValueAnimator toward a random point, onAnimationUpdate moves the lens and invalidates, and after
 * each move the next draw starts another.
 */
package com.miterix.clean.cpu.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * “放大镜”扫描动画
 */
public class MagnifierScanView extends View implements ValueAnimator.AnimatorUpdateListener {
    Bitmap contentBitmap;                      // 内容位图
    private Path circlePath = null;            // 放大区域裁剪图形
    private Matrix contentMatrix = null;          // 放大后 contentBitmap 的变换矩阵
    private Matrix backgroundMatrix = null;        // 背景中 contentBitmap 的变换矩阵
    Bitmap lensBitmap;                         // 放大镜镜头图片
    private Matrix lensMatrix = null;               // lensBitmap变换矩阵
    private int lensRadius = 0;               // 镜头内半径，只需要计算一次即可
    private float zoomFactor = 1.2f;        // 放大倍数
    private float scaleRatio = 0f;
    /**
     * Lens center written by onAnimationUpdate; while negative, onDraw centers the lens in the
     * view.
     */
    private int currentX = -1;
    private int currentY = -1;
    private int startX = -1;
    private int startY = -1;
    /**
     * Offset from the move's start point to its random target, applied in proportion to the
     * animation fraction.
     */
    private int deltaX = -1;
    private int deltaY = -1;
    private int centerX;
    private int centerY;
    private Rect scanBounds = null;     // 放大镜的移动范围
    ValueAnimator scanAnimator = null;
    private Random random = new Random();

    float backgroundLeft = 0;
    float backgroundTop = 0;
    float backgroundWidth = 0;
    float backgroundHeight = 0;
    float contentLeft = 0;
    float contentTop = 0;
    float contentWidth = 0;
    float contentHeight = 0;
    float contentScale = 1.0f;
    float backgroundScale = 1.0f;

    boolean scanning = false;

    public MagnifierScanView(Context context) {
        this(context, null);
    }

    public MagnifierScanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        contentBitmap = BitmapFactory.decodeResource(context.getResources(), -1629352136);
        lensBitmap = BitmapFactory.decodeResource(context.getResources(), -2110586030);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int contentBitmapWidth = contentBitmap.getWidth();
        int contentBitmapHeight = contentBitmap.getHeight();

        if (scaleRatio <= 0) {
            scaleRatio = 0.60f;
        }
        // The zoomed picture is 60% of the view height: a 1000 px tall view with a 300 px tall
        // bitmap gives contentScale 2.0.
        int length = (int) (getHeight() * scaleRatio);

        // 生成内容图片移动矩阵
        if (contentMatrix == null) {
            contentMatrix = new Matrix();
            contentScale = (length) / (contentBitmapHeight + 0f);
            contentMatrix.setScale(contentScale, contentScale);
            contentHeight = length;
            contentWidth = (contentBitmapWidth);
            contentWidth *= contentScale;
        }

        // 生成背景图迁移矩阵
        if (backgroundMatrix == null) {
            backgroundMatrix = new Matrix();
            // The background is zoomFactor smaller: with the same numbers 600 / 360 gives about
            // 1.67 and a 500 px tall background, so the lens shows the picture 1.2 times larger.
            backgroundScale = length / (contentBitmapHeight * zoomFactor + 0f);
            backgroundMatrix.setScale(backgroundScale, backgroundScale);
            backgroundHeight = length / zoomFactor;
            backgroundWidth = (contentBitmapWidth);
            backgroundWidth *= backgroundScale;
        }

        // Offsets are recomputed on every draw to center both copies, while their sizes stay as
        // fixed on the first draw.
        backgroundLeft = (width - backgroundWidth) / 2f;
        backgroundTop = (height - backgroundHeight) / 2f;
        contentLeft = (width - contentWidth) / 2f;
        contentTop = (height - contentHeight) / 2f;

        // 计算镜头压缩内半径
        if (lensRadius <= 0) {
            // Takes 98% of half the lens bitmap's width, and the clip circle uses 90% of that,
            // keeping the zoomed picture inside the lens frame.
            lensRadius = (int) (lensBitmap.getWidth() / 2f * 0.98f);
        }

        // 生成镜头图片移动矩阵
        if (lensMatrix == null) {
            lensMatrix = new Matrix();
        }

        // 生成内容裁剪矢量体
        if (circlePath == null) {
            circlePath = new Path();
            circlePath.addCircle(lensRadius, lensRadius, 0.9f * lensRadius, Path.Direction.CW);
        }

        // 移动范围
        if (scanBounds == null) {
            // Intersects the area where the whole lens bitmap fits in the view with the
            // background's rectangle, so the lens center only travels over the small picture.
            Rect src2 = new Rect(lensBitmap.getWidth() / 2, lensBitmap.getHeight() / 2, width - lensBitmap.getWidth() / 2, height - lensBitmap.getHeight() / 2);
            Rect dStart = new Rect((int) backgroundLeft, (int) backgroundTop, (int) (backgroundLeft + backgroundWidth), (int) (backgroundTop + backgroundHeight));
            int left = src2.left > dStart.left ? src2.left : dStart.left;
            int top = src2.top > dStart.top ? src2.top : dStart.top;
            int right = src2.right > dStart.right ? dStart.right : src2.right;
            int bottom = src2.bottom > dStart.bottom ? dStart.bottom : src2.bottom;

            scanBounds = new Rect(left, top, right, bottom);
        }

        if (currentX >= 0 && currentY >= 0) {
            centerX = currentX;
            centerY = currentY;
        } else {
            centerX = width / 2;
            centerY = height / 2;
        }

        // 绘制背景
        canvas.save();
        canvas.translate(backgroundLeft, backgroundTop);
        canvas.drawBitmap(contentBitmap, backgroundMatrix, null);
        canvas.restore();

        // 绘制裁剪镜头区
        canvas.save();
        // Moves to the lens's top-left to place the clip circle around the center, then undoes
        // that move so the zoomed picture is drawn in view coordinates behind the clip.
        canvas.translate((centerX) - lensRadius, (centerY) - lensRadius);
        canvas.clipPath(circlePath);
        canvas.translate(lensRadius - centerX, lensRadius - centerY);
        canvas.translate(contentLeft, contentTop);
        canvas.drawBitmap(contentBitmap, contentMatrix, null);
        canvas.restore();

        // 绘制镜圈
        int lensLeft = centerX - lensBitmap.getWidth() / 2;
        int lensTop = centerY - lensBitmap.getHeight() / 2;
        canvas.save();
        canvas.translate(lensLeft, lensTop);
        canvas.drawBitmap(lensBitmap, lensMatrix, null);
        canvas.restore();

        if (scanning) {
            // A new move starts only when none is in flight, beginning from wherever the lens
            // stopped.
            if (scanAnimator == null) {
                // Free space from the center to each bound; a random offset between them picks a
                // target inside scanBounds. Example: bounds 100 to 500 with center 300 give an X
                // offset from -200 to 199.
                int leftFree = (scanBounds.left - centerX);
                int dFree = scanBounds.right - centerX;
                int upFree = (scanBounds.top - centerY);
                int downFree = scanBounds.bottom - centerY;
                final int moveX = random.nextInt(dFree - leftFree) + leftFree;
                final int moveY = upFree + random.nextInt(downFree - upFree);
                // Duration follows the larger share of the bounds to cross: an offset of -100
                // across a 400 px width is 0.25, or 500 ms if that axis is the larger.
                float scaleX = Math.abs(moveX) / (scanBounds.width() + 0f);
                float scaleY = Math.abs(moveY) / (scanBounds.height() + 0f);
                float asFast;
                if (scaleX > scaleY) {
                    asFast = scaleX;
                } else {
                    asFast = scaleY;
                }

                long animDuration = (long) (2000f * asFast);
                startX = centerX;
                startY = centerY;
                deltaX = moveX;
                deltaY = moveY;

                scanAnimator = ValueAnimator.ofFloat(0, 1);
                scanAnimator.setDuration(animDuration);
                scanAnimator.addUpdateListener(this);
                scanAnimator.start();
            }
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float process = (Float) animation.getAnimatedValue();
        // Positions are truncated to whole pixels from the start point plus the offset scaled by
        // the fraction.
        currentX = (int) (startX + deltaX * process);
        currentY = (int) (startY + deltaY * process);
        if (process == 1) {
            scanAnimator = null; //确保下次绘制时开始新的动画
        }
        invalidate();
    }
}
