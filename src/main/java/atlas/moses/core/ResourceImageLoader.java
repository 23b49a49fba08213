package atlas.moses.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.uma.callback.BitmapLoader;
import org.uma.bitmap.BitmapSource;
import org.uma.net.RequestHost;
import org.uma.net.ResultListener;
import org.uma.image.ImageOptions;

public final class ResourceImageLoader implements BitmapLoader {
    private SessionHost host;
    private org.uma.bitmap.BitmapLoader fallbackLoader;
    private RequestHost eventSink;

    protected ResourceImageLoader(org.uma.bitmap.BitmapLoader bitmapLoader,
            SessionHost eventBus,
            RequestHost requestManager) {
        fallbackLoader = bitmapLoader;
        host = eventBus;
        eventSink = requestManager;
    }

    @Override
    public final void cancel(Object tag) {
        if (eventSink != null) {
            eventSink.cancel(tag);
        }
    }

    @Override
    public final Bitmap loadBitmap(BitmapSource source, String url, int w, int h) {
        if (source == null) {
            source = fallbackLoader;
        }

        return source != null ? source.getBitmap(url, w, h) : null;
    }

    @Override
    public final void load(BitmapSource source, String url, ResultListener<Bitmap> listener,
            ImageOptions cropWindow, int timeout, int maxLength, Object strategy) {
        if (source == null) {
            source = fallbackLoader;
        }

        Context ctx = null;
        if ( url.startsWith("res://drawable/")) {
            url = url.substring("res://drawable/".length());
            ctx = host.getContext();
            Bitmap bitmap = ((BitmapDrawable)ctx.getResources().getDrawable(Integer.parseInt(url))).getBitmap();
            // The result arrives synchronously with code 0, cropped by cropWindow when one is
            // given.
            listener.onResult(0, cropWindow != null ? cropWindow.filter(bitmap) : bitmap);
        }
        else if (source != null) {
            source.load(url, listener, cropWindow, timeout, maxLength, strategy);
        }
    }
}
