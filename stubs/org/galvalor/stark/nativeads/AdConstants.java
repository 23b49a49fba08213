// Stand-in for the Stark ad SDK's AdConstants: its image helper. No image is fetched; the view is left as it is.
package org.galvalor.stark.nativeads;

import android.util.Log;
import android.widget.ImageView;

public final class AdConstants {
    private AdConstants() {
    }

    public static void loadImage(NativeImage image, ImageView view) {
        Log.d("Stark", "loadImage " + (image == null ? null : image.url));
    }
}
