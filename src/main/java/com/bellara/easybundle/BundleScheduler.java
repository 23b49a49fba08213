package com.bellara.easybundle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import bolts.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.homeplanet.info.InfoLoader;
import org.neptune.PlanetNeptune;
import org.neptune.data.ActivationRequest;

enum BundleScheduler {

    Scheduler;

    public static final SparseArray<ScheduledTask> tasks = new SparseArray<>();

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final long TRIGGER_INTERVAL_MS = TimeUnit.MINUTES.toMillis(3);

    static void runTask(final Context context, final int taskId) {
        ScheduledTask task = tasks.get(taskId);
        if (task != null) {
            long now = System.currentTimeMillis();
            long interval = task.getIntervalSeconds() * 1000L;
            long lastRunTime = PreferenceStore.getLong(context, task.prefKey("pref_pre_last_run_time"));
            long lastSuccessTime = PreferenceStore.getLong(context, task.prefKey("pref_pre_last_success_time"));
            if (interval <= 0L) {
                throw new AssertionError("interval overflow: interval = [" + task.getIntervalSeconds() + "S ]");
            }
            if (task.isEnabled() && now - lastRunTime >= Math.min(interval, TimeUnit.SECONDS.toMillis(30L))
                    && now - lastSuccessTime >= interval) {
                PreferenceStore.putLong(context, task.prefKey("pref_pre_last_run_time"), System.currentTimeMillis());
                if (task.run()) {
                    PreferenceStore.putLong(context, task.prefKey("pref_pre_last_success_time"),
                            System.currentTimeMillis());
                }
            }
        }
    }

    // Requests activation until a successful result has been stored in preferences
    static boolean checkActivated(final Context context) {
        boolean activated = true;
        Context applicationContext = context.getApplicationContext();
        if (!applicationContext.getSharedPreferences("easybundle_pref", 0).getBoolean("ACT", false)) {
            PlanetNeptune neptune = PlanetNeptune.getInstance(applicationContext);
            if (neptune.requestActivation(new ActivationRequest(neptune.context, "home"), true) != 0) {
                activated = false;
            }
            SharedPreferences.Editor editor = applicationContext.getSharedPreferences("easybundle_pref", 0).edit();
            editor.putBoolean("ACT", activated);
            editor.commit();
        }
        return activated;
    }

    static void registerReceivers(final Context context) {
        ScreenReceiver receiver = new ScreenReceiver();
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        context.registerReceiver(receiver, new IntentFilter("act.mainactivity.start"));
    }

    private static final class ScreenReceiver extends BroadcastReceiver {

        private long lastActionTime = 0L;

        private ScreenReceiver() {}

        @Override
        public final void onReceive(final Context context, final Intent intent) {

            if (intent != null) {

                if (intent.getAction().equals("act.mainactivity.start")) {

                    long now = System.currentTimeMillis();
                    long elapsedTime = now - lastActionTime;
                    if (now < lastActionTime || elapsedTime >= TimeUnit.MINUTES.toMillis(1)) {

                        lastActionTime = now;
                        Task.delay(1000L).continueWithTask(new DelayedCheckContinuation(context))
                                .onSuccessTask(new UpdateCheckContinuation(context));
                    }
                }

                final long lastTriggerTime = PreferenceStore.getLong(context, "pref_last_trigger_screen");
                final long now = System.currentTimeMillis();
                if (now < lastTriggerTime || now - lastTriggerTime >= TRIGGER_INTERVAL_MS) {

                    PreferenceStore.putLong(context, "pref_last_trigger_screen", now);

                    if (TextUtils.isEmpty(InfoLoader.cachedValue)) {
                        new InfoLoader(context).load();
                    }

                    for (int i = 0, count = tasks.size(); i < count; i++) {
                        int taskId = tasks.keyAt(i);
                        executor.submit(new BundleTaskRunnable(context, taskId));
                    }
                }
            }
        }
    }
}
