/*
 * Paints its bounds with one bitmap, repeated, mirrored or edge-stretched by the tile mode,
 * through a shader on an anti-aliased paint.
 */
package org.uma.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a bitmap through a shader, tiled by the given mode.
 */
public class BitmapShaderDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BitmapShaderDrawable(Bitmap bitmap, Shader.TileMode tileMode) {
        // The same mode applies on both axes; the shader's origin is the canvas origin, not the
        // corner of the bounds.
        paint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the bounds are filled; the shader decides which pixels appear there.
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }
}
