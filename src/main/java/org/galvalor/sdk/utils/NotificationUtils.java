package org.galvalor.sdk.utils;

public final class NotificationUtils {
    /** Small icon of the locker's notifications. */
    public static int iconId;
}
