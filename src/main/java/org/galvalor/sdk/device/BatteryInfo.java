/*
 * Reads the device settings that affect battery drain: screen brightness, do-not-disturb, the
 * radios, GPS, airplane mode and power-save mode. A single instance, built from the application
 * context, serves every caller. isDndOn is static and reads that instance, so getInstance must run
 * first. Each read queries the system when it is called; the only stored value is whether a light
 * sensor exists.
 */
package org.galvalor.sdk.device;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Reads the device settings that drain the battery, for the charge-time estimate.
 */
public final class BatteryInfo {
    private static BatteryInfo instance;

    public final Context context;
    public final boolean autoBrightnessAvailable;

    private BatteryInfo(Context ctx) {
        context = ctx.getApplicationContext();
        autoBrightnessAvailable = context.getPackageManager().hasSystemFeature("android.hardware.sensor.light");
    }

    public static synchronized BatteryInfo getInstance(Context ctx) {
        if (instance == null) {
            instance = new BatteryInfo(ctx);
        }
        return instance;
    }

    public int getBrightness() {
        // Returns the system brightness on its 0–255 scale, or 102 when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
    }

    public int getMaxBrightness() {
        // This is the top of the system brightness scale, so brightness divided by it gives a
        // fraction; for example, 102 / 255 = 0.4.
        return 255;
    }

    public static boolean isDndOn() {
        // Throws NullPointerException if getInstance has never run, because instance is still
        // null.
        NotificationManager nm = (NotificationManager) instance.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any filter above INTERRUPTION_FILTER_ALL (priority, none or alarms) counts as on; ALL,
        // and UNKNOWN (0), count as off.
        return nm.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
    }

    public boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // isEnabled can throw SecurityException when the Bluetooth permission is missing; that
            // case reads as off.
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    public boolean isWifiOn() {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public boolean isMobileDataOn(Context ctx) {
        // Uses the context passed in rather than the stored one. The result is true only when the
        // active network is a connected mobile network, so mobile data that is switched on but
        // idle behind Wi-Fi reads as false.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isAirplaneModeOn() {
        // Any nonzero value means airplane mode is on; an unset value counts as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public boolean isNfcOn() {
        // A device without NFC hardware gives a null adapter, which reads as off.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    public boolean isGpsOn() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isPowerSaveOn() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }
}
