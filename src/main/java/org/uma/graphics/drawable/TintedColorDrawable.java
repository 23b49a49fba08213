/*
 * Wraps a base drawable in an SRC_IN colour filter and draws it at this drawable's bounds.
 */
package org.uma.graphics.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Draws a copy of the base drawable tinted with one colour.
 */
public class TintedColorDrawable extends Drawable {
    private final Drawable base;

    public TintedColorDrawable(Drawable base, int color) {
        // mutate() gives the base its own state, so the filter does not spread to other drawables
        // from the same resource.
        this.base = base.mutate();
        // SRC_IN keeps the base's alpha shape and replaces all its colours with the one colour.
        this.base.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void draw(Canvas canvas) {
        base.setBounds(getBounds());
        base.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        base.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // A new filter replaces the tint.
        base.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
