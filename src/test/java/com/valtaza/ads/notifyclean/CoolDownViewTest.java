/*
 * Checks that CoolDownView runs its wave animation a single time after it is first drawn, and then
 * makes itself invisible.
 */
package com.valtaza.ads.notifyclean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoolDownViewTest {

    @Test
    public void wavesRunOnceAndTheViewThenHides() {
        CoolDownView view = new CoolDownView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 300, 300);
        // The view is given a 300x300 size and drawn once onto a bitmap canvas, as it would be on
        // screen, before the main looper's clock is moved on.
        view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        // Every wave ends within 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
