package org.galvalor.sdk.batterylocker.monitor;

import org.galvalor.sdk.listener.SettingsLauncher;
import org.galvalor.sdk.stats.SdkReportListener;

/**
 * What the app hands the locker at start: its settings screen, its notification icon and its
 * stats listener.
 */
public final class BatteryLockerConfig {
    public static BatteryLockerConfig instance;

    public final SettingsLauncher settingsLauncher;
    public final int notifyIconId;
    public final SdkReportListener reportListener;

    public BatteryLockerConfig(Builder builder, byte unused) {
        settingsLauncher = builder.settingsLauncher;
        notifyIconId = builder.notifyIconId;
        reportListener = builder.reportListener;
    }

    public static final class Builder {
        public SettingsLauncher settingsLauncher;
        public int notifyIconId;
        public SdkReportListener reportListener;
    }
}
