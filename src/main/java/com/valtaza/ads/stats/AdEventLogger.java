/*
 * Records one statistics event for each known ad scene code; any other code records nothing.
 */
package com.valtaza.ads.stats;

import android.content.Context;

import com.lanvavik.launcher.stats.StatCounter;
import com.miterix.clean.app.BoosterApplication;

public final class AdEventLogger {
    public static void logEvent(int adScene) {
        // Scene 4 maps to 50595 and scene 3 to 50596, so the ids do not follow scene order; for
        // example, logEvent(3) records 50596.
        switch (adScene) {
            case 1: {
                Context context = BoosterApplication.appContext;
                StatCounter.recordEvent(50593);
                break;
            }
            case 2: {
                Context context = BoosterApplication.appContext;
                StatCounter.recordEvent(50594);
                break;
            }
            case 4: {
                Context context = BoosterApplication.appContext;
                StatCounter.recordEvent(50595);
                break;
            }
            case 3: {
                Context context = BoosterApplication.appContext;
                StatCounter.recordEvent(50596);
                break;
            }
            default:
                break;
        }
    }
}
