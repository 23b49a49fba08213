/*
 * Checks two system properties once, when the class loads, and caches whether each is set. The
 * results stay fixed for the life of the process.
 */
package com.evlavio.global.utils;

import android.text.TextUtils;

import com.booster.engine.core.util.SystemPropertyReader;

public final class RomDetector {
    private static boolean emuiDetected;
    private static boolean miuiDetected;

    static {
        // A null or empty property value counts as not detected; any non-empty value counts as
        // detected.
        if (!TextUtils.isEmpty(SystemPropertyReader.get("ro.build.version.emui"))) {
            emuiDetected = true;
        } else {
            emuiDetected = false;
        }

        if (!TextUtils.isEmpty(SystemPropertyReader.get("ro.miui.ui.version.name"))) {
            miuiDetected = true;
        } else {
            miuiDetected = false;
        }

    }

    public static final boolean isEmui() {
        return emuiDetected;
    }

    public static final boolean isMiui() {
        return miuiDetected;
    }
}
