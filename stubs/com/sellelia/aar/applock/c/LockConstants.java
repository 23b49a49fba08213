// Stand-in for the app-lock module's constants.
package com.sellelia.aar.applock.c;

public final class LockConstants {
    /** The package extra of a lock screen that guards the app lock itself rather than an app. */
    public static final String NO_PACKAGE = "com.sellelia.aar.applock.NO_PACKAGE";
}
