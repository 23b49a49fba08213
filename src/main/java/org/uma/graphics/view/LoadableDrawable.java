/*
 * Draws either a placeholder or a loaded bitmap. setSource drops the current bitmap and asks the
 * weakly held BitmapLoader for the new one at the current bounds size. When a result arrives,
 * loadCallback stores it, rebuilds the drawing state in prepareBitmap and redraws. It then
 * forwards the status and result to the weakly held listener. prepareBitmap must run after every
 * change to the bitmap, bounds, scale type or radius, because draw only uses the matrix, dst and
 * shader it leaves behind.
 */
package org.uma.graphics.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import org.uma.callback.BitmapLoader;
import org.uma.net.NoOpResultListener;
import org.uma.net.ResultListener;

/**
 * Shows a placeholder until the bitmap of its source arrives through the loader, then draws that
 * bitmap by the scale type, with rounded corners when a radius is set. Load results are handed on
 * to listener.
 */
public class LoadableDrawable extends Drawable {
    /**
     * Weak references keep this drawable from holding the listener or loader alive; once they are
     * cleared, results are not forwarded and no loads start.
     */
    public WeakReference<ResultListener<Bitmap>> listener;
    public WeakReference<BitmapLoader> loader;

    private Drawable placeholder;
    private Bitmap bitmap;
    private String source;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private int cornerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF dst = new RectF();

    private final ResultListener<Bitmap> loadCallback = new NoOpResultListener<Bitmap>() {
        @Override
        public void onResult(int status, Bitmap result) {
            // A null result keeps the placeholder, but it is still forwarded with its status.
            if (result != null) {
                bitmap = result;
                prepareBitmap();
                invalidateSelf();
            }
            ResultListener<Bitmap> l = listener == null ? null : listener.get();
            if (l != null) {
                l.onResult(status, result);
            }
        }
    };

    public LoadableDrawable(Drawable placeholder) {
        this.placeholder = placeholder;
    }

    public void setPlaceholder(Drawable placeholder) {
        this.placeholder = placeholder;
        invalidateSelf();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        prepareBitmap();
        invalidateSelf();
    }

    public void setCornerRadius(int radius, int style) {
        this.cornerRadius = radius;
        prepareBitmap();
        invalidateSelf();
    }

    /**
     * A new source drops the bitmap of the old one; an empty source leaves the placeholder.
     */
    public void setSource(String url) {
        // The same source with its bitmap in place is a no-op; the same source that is still
        // loading starts over.
        if (TextUtils.equals(url, source) && bitmap != null) {
            return;
        }
        release();
        source = url;
        BitmapLoader l = loader == null ? null : loader.get();
        if (!TextUtils.isEmpty(url) && l != null) {
            // If bounds are not yet set, the load asks for a 0 × 0 size.
            Rect b = getBounds();
            // The drawable itself is the tag that release() later cancels with.
            l.load(null, url, loadCallback, null, b.width(), b.height(), this);
        }
    }

    public void release() {
        BitmapLoader l = loader == null ? null : loader.get();
        // Cancel is asked for only when a source was set.
        if (l != null && source != null) {
            l.cancel(this);
        }
        source = null;
        bitmap = null;
        prepareBitmap();
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        prepareBitmap();
    }

    private void prepareBitmap() {
        dst.set(getBounds());
        // Clearing the shader first keeps a stale one from an earlier bitmap or radius.
        paint.setShader(null);
        if (bitmap == null) {
            return;
        }
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Only FIT_START and FIT_END are treated as such; every other scale type is fitted
        // centered. For example, a 200×100 bitmap in 100×100 bounds is scaled by 0.5 to 100×50,
        // placed 25 pixels from the top.
        Matrix.ScaleToFit fit = scaleType == ImageView.ScaleType.FIT_START ? Matrix.ScaleToFit.START
                : scaleType == ImageView.ScaleType.FIT_END ? Matrix.ScaleToFit.END
                : Matrix.ScaleToFit.CENTER;
        matrix.setRectToRect(src, dst, fit);
        // Without a radius, draw uses the matrix directly, so no shader is needed.
        if (cornerRadius > 0) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null) {
            if (placeholder != null) {
                // The placeholder is resized to these bounds on every draw.
                placeholder.setBounds(getBounds());
                placeholder.draw(canvas);
            }
            return;
        }
        if (cornerRadius > 0) {
            // The rounded rectangle spans all of dst; where the fitted image is smaller, CLAMP
            // repeats its edge pixels.
            canvas.drawRoundRect(dst, cornerRadius, cornerRadius, paint);
        } else {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter reach only the bitmap paint; the placeholder draws with its own.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
