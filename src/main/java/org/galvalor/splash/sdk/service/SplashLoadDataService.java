/*
 * Downloads the splash list on a background thread and stores it for later splashes. start() asks
 * the system to run the service, and onStartCommand runs load() on a new thread, stopping the
 * service when it returns. load() saves the raw list bytes through AdDataLoader and stamps the
 * time in the "splash_window_file_name" preferences. It then sets a true flag for each item's
 * show-condition key.
 */
package org.galvalor.splash.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.nio.ByteBuffer;

import org.galvalor.splash.sdk.model.AdList;
import org.galvalor.splash.sdk.model.ShowCondition;
import org.galvalor.splash.sdk.request.DeviceInfoRequest;
import org.galvalor.splash.sdk.util.AdDataLoader;
import org.galvalor.splash.sdk.util.PrefsUtil;

/**
 * Fetches the splash list from the splash server and keeps it for the next splash: the list
 * itself, when it arrived (the expiry hours count from then), and each item's show condition.
 */
public class SplashLoadDataService extends Service {

    public static void start(Context ctx) {
        try {
            // startService can throw, for example when the app is not allowed to start services;
            // the failure is only logged.
            ctx.startService(new Intent(ctx, SplashLoadDataService.class));
        } catch (Exception e) {
            Log.d("SplashLoadDataService", "not started: " + e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread("splash-load") {
            @Override
            public void run() {
                load(getApplicationContext());
                // stopSelf(startId) is ignored if a later start has come in, so a newer load keeps
                // the service alive.
                stopSelf(startId);
            }
        }.start();
        // If the process dies, the service is not restarted; the next start() loads again.
        return START_NOT_STICKY;
    }

    static boolean load(Context ctx) {
        byte[] data = new DeviceInfoRequest(ctx).load();
        // With no answer, the stored list and flags stay as they were.
        if (data == null) {
            return false;
        }
        try {
            AdList list = AdList.getRootAsAdList(ByteBuffer.wrap(data));
            // The root and item count are read before saving, so a buffer too short to hold them
            // throws here and nothing is stored.
            int count = list.itemsLength();
            AdDataLoader.saveAdData(ctx, data);
            // The stamp is written only after the bytes are saved.
            PrefsUtil.putLong("splash_window_file_name", ctx, "last.expire.time", System.currentTimeMillis());
            for (int i = 0; i < count; i++) {
                ShowCondition condition = list.items(i).showCondition();
                String key = condition == null ? null : condition.key();
                if (key != null) {
                    // load() only ever writes true; keys from earlier lists stay as they were.
                    PrefsUtil.putBoolean("splash_window_file_name", ctx, key, true);
                }
            }
            return true;
        } catch (Exception e) {
            // Catches save failures and bad items alike; when an item fails, the stamp and some
            // flags may already be written.
            Log.d("SplashLoadDataService", "bad splash data: " + e);
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
