/*
 * Maps the screen's pixel count to a coarse level value by picking the nearest entry in
 * pixelCounts. The result is computed once on the first getLevel call and then cached in the
 * single shared instance. pixelCounts[i] pairs with levels[i+1].
 */
package org.uma.graphics;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import org.uma.ContextHolder;

public final class ScreenLevel {
    /**
     * findLevel returns only levels[1] through levels[12]; the value 2000 comes only from the
     * special case in getLevel.
     */
    public static final int[] levels = new int[] {
            -1, 100, 200, 300, 310, 400, 500, 600, 700, 800, 900, 1000, 1100, 2000
    };

    public static final int[] pixelCounts = new int[] {
        76800, 153600, 384000, 409920, 518400, 921600, 1024000, 2073600, 2304000, 3686400, 4096000, 8294400
    };
    
    /**
     * -1 means not yet computed; once set, the value is never recomputed, even if the display
     * changes.
     */
    private int cachedLevel = -1;
    
    private ScreenLevel() {}

    private static ScreenLevel instance = new ScreenLevel();
    
    public static ScreenLevel getInstance() {
        return instance;
    }

    /**
     * The lookup returns the matching level on an exact hit and picks the nearer neighbour between
     * two entries. For example, 1,000,000 px falls between 921600 and 1024000 and is closer to
     * 1024000, giving 600; 921600 exactly gives 500.
     */
    private static int findLevel(int pixelCount, int[] sortedCounts) {
        int length = sortedCounts.length;

        for (int i = 0; i < length; ++i) {
            int iCount = sortedCounts[i];
            if (iCount == pixelCount) {
                return levels[i + 1];
            }

            if (iCount <= pixelCount) {
                continue;
            }

            if (i == 0) {
                // Anything below the smallest count maps to 100.
                return levels[1];
            }

            int leftIndex = i - 1;
            int leftCount = sortedCounts[leftIndex];
            int diff = Math.abs(pixelCount - leftCount);
            int rightDiff = Math.abs(pixelCount - iCount);

            // ties go to the larger entry
            int index = rightDiff <= diff ? i : leftIndex;
            return levels[index + 1];
        }

        // Anything above every count maps to levels[12], which is 1100.
        return levels[length];
    }

    public final synchronized int getLevel() {
        if (cachedLevel >= 0) {
            return cachedLevel;
        }
        
        Context application = ContextHolder.getContext();
        DisplayMetrics userDm = application.getResources().getDisplayMetrics();
        WindowManager manager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics screenDm = new DisplayMetrics();
        display.getMetrics(screenDm);
        Point size = new Point(screenDm.widthPixels, screenDm.heightPixels);
        
        // A screen with 786432 pixels maps straight to 2000, in either orientation.
        if (size.x * size.y == 768 * 1024) {
        	cachedLevel = 2000;
        	return cachedLevel;
        }
        
        float x = size.x / userDm.xdpi;
        float y = size.y / userDm.xdpi;

        float dip = (float)Math.sqrt(y*y + x*x);

        // The width times height product is the only input to the lookup.
        int increasedLevel = findLevel(size.x * size.y, pixelCounts);
        cachedLevel = increasedLevel;

        return cachedLevel;
    }
}
