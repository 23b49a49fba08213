/*
 * Shows a magnifier scan screen while it reads the CPU temperature and lists running processes,
 * then hands both to CpuCoolerActivity. onCreate starts the scan animation after 200 ms, starts a
 * ProcessClearer, takes a temperature from the launching intent or starts a TempDetector, and
 * preloads ads. Found processes are filtered on the shared ThreadPool against OptimizerHelper's
 * listed packages, then posted back through scanView, where the next screen's extras are built.
 * The temperature field is shared by onCreate and that callback, and any reading of zero or less
 * counts as none.
 */
package com.miterix.clean.cpu.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.apus.taskmanager.processclear.ProcessClearer;
import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.thermal.sensor.api.TempDetector;
import com.thermal.sensor.api.TempDetectorFactory;
import com.miterix.clean.R;
import com.miterix.clean.taskmanager.OptimizerHelper;
import com.miterix.clean.ui.BoostLauncher;
import com.valtaza.ads.ResultScreenAdConfig;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import com.valtaza.ads.loader.CpuResTopFeedLoader;
import com.valtaza.ads.loader.FullScreenLoader;
import com.valtaza.ads.loader.MainTopFeedLoader;
import com.evlavio.global.utils.BoostCooldown;
import com.evlavio.global.utils.DefaultPrefs;

import org.interlaken.common.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class CpuTempDetectorActivity extends ProcessBaseActivity implements View.OnClickListener {
    MagnifierScanView scanView = null;
    float temperature = -1;
    private int from = 1;

    TempDetector tempDetector = null;

    /**
     * Set in onCreate just after the process scan starts; the callback measures its 4000 ms
     * minimum display time from here.
     */
    long startTime = -1;

    private boolean isKitKatOrNewer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1311625078);
        DefaultPrefs.putInt(getApplicationContext(), "sp_key_show_cpu_guide_point", 1);
        isKitKatOrNewer = Build.VERSION.SDK_INT >= 19;

        Context context = getApplicationContext();
        if (context != null) {
            NotificationManager nm = NotificationHelper.getNotificationManager(context);
            if (nm != null) {
                // Cancels this app's notification with id 1001, if one is showing, each time the
                // screen is created.
                nm.cancel(1001);
            }
        }

        findViewById(R.id.back).setOnClickListener(this);
        scanView = (MagnifierScanView) findViewById(R.id.scan_view);

        // 稍作延迟后开始扫描
        scanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting scanning and invalidating is what lets MagnifierScanView.onDraw create
                // its first move animator.
                if (!isFinishing()) {
                    // 开始扫描动画
                    MagnifierScanView view = scanView;
                    view.scanning = true;
                    view.invalidate();
                }
            }
        }, 200);

        ProcessClearer pc = new ProcessClearer(CpuTempDetectorActivity.this, new ProcessClearer.ProcessClearListener() {
            @Override
            public void onProcessesFound(long amount, final List<ProcessRunningInfo> list) {
                if (isFinishing()) {
                    return;
                }
                // 扫描进程成功后，若还没有温度值则再取一次
                try {
                    // Retries the detector only when no positive reading exists yet; any exception
                    // is swallowed and the temperature keeps its old value.
                    if (temperature <= 0) {
                        temperature = tempDetector.getTemperature();
                    }
                } catch (Exception e) {
                }

                // Filtering runs on the shared pool; the result returns to the UI thread through
                // scanView.postDelayed.
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        final List<String> listedPackages = OptimizerHelper.getListedPackages(getApplicationContext());
                        // 移除在【结果列表】中的进程
                        final ArrayList<ProcessRunningInfo> filtered = new ArrayList<ProcessRunningInfo>();
                        if (list != null && list.size() > 0) {
                            for (ProcessRunningInfo info : list) {
                                // Drops each process whose package is in OptimizerHelper's listed
                                // packages; a null or empty list, as onError passes, yields an
                                // empty filtered list.
                                if (!listedPackages.contains(info.packageName)) {
                                    filtered.add(info);
                                }
                            }
                        }

                        if (isFinishing()) {
                            return;
                        }

                        // Keeps the scan screen up at least 4000 ms after startTime: after 1500 ms
                        // the delay is 2500; after 3950 ms the 50 ms left is under 100 and becomes
                        // 0.
                        long delay = 4000 - (SystemClock.elapsedRealtime() - startTime);
                        if (delay < 100) {
                            delay = 0;
                        }
                        // 跳转到测温详情页面
                        scanView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }

                                Intent intent = new Intent(getApplicationContext(), CpuCoolerActivity.class);

                                // 确定是否支持测温功能
                                boolean supported = true;
                                // Stays true if hasTemperatureData throws, so a failing detector
                                // still sends the reading and the process list.
                                try {
                                    supported = tempDetector.hasTemperatureData();
                                } catch (Exception e) {
                                }

                                // 是否显示加速按钮（冷却时间判断）
                                boolean showTurboBoost = false;

                                // Before Android 6.0 four or more filtered processes with
                                // importance 300 or lower allow the boost button; from 6.0 on,
                                // eight or more filtered processes of any importance do. Example:
                                // five processes, four of them at or below 300, on Android 5
                                // passes.
                                int count = 0;
                                for (ProcessRunningInfo pkg : filtered) {
                                    if (pkg.importance <= 300) {
                                        count++;
                                    }
                                }
                                // Android 6.0 及以上按进程总数判断，否则按重要度不超过 300 的进程数判断
                                boolean process = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                                        filtered.size() >= 8 : count >= 4;
                                // 判断加速按钮是否显示
                                if (process) {
                                    // Even with enough processes, the button shows only when
                                    // BoostCooldown reports its cooldown over.
                                    showTurboBoost = BoostCooldown.isCooldownOver(getApplicationContext());
                                }

                                // Without temperature data the next screen gets only the boost
                                // flag, with no temp and no process list.
                                if (supported) {
                                    intent.putExtra("temp", temperature);
                                    intent.putParcelableArrayListExtra("pkgs", filtered);
                                    intent.putExtra("showTurboBoost", showTurboBoost);
                                } else {
                                    intent.putExtra("showTurboBoost", showTurboBoost);
                                }
                                startActivity(intent);
                                finish();
                            }
                        }, delay);
                    }
                });
            }

            @Override
            public void onError(String message) {
                // A failed scan goes on with no processes instead of keeping the scan screen up.
                onProcessesFound(0, null);
            }
        });
        pc.start();

        startTime = SystemClock.elapsedRealtime();

        Intent intent = getIntent();
        if (intent != null) {
            // A launching screen can pass a reading as the float extra temp; when absent it stays
            // -1 and the detector is started below.
            temperature = intent.getFloatExtra("temp", -1);
            from = intent.getIntExtra("from", 1);
            // from defaults to 1; only the value 2 adds a count to event 10052.
            if (2 == from) {
                StatCounter.addEventCount(10052, 1);
            }
        }

        // 没有传入温度时，开始获取温度
        tempDetector = TempDetectorFactory.create(getApplicationContext());
        if (temperature <= 0) {
            try {
                // A failure to start is ignored; the process callback then tries getTemperature
                // again and keeps -1 if that fails too.
                tempDetector.start();
            } catch (Exception e) {
            }
        }
        StatCounter.addEventCount(10050, 1);
        StatCounter.addEventCount(10049, 1);

        InterstitialAdLoader.getInstance(getApplicationContext()).loadAfterFlashAd();

        // Strategy 2 preloads both the full-screen ad and the CPU result feed, 1 only the
        // full-screen ad, 0 only the feed, and any other value neither; the main top feed loads in
        // every case.
        int strategy = ResultScreenAdConfig.getInstance(getApplicationContext()).getScreenTypeStrategy();
        if (strategy == 2) {
            FullScreenLoader.getInstance(getApplicationContext()).load();
            CpuResTopFeedLoader.getInstance(getApplicationContext()).load();
        } else if (strategy == 1) {
            FullScreenLoader.getInstance(getApplicationContext()).load();
        } else if (strategy == 0) {
            CpuResTopFeedLoader.getInstance(getApplicationContext()).load();
        }
        MainTopFeedLoader.getInstance(getApplicationContext()).load();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back goes to the boost main screen with -1 and closes this one; onBackPressed
                // does the same.
                BoostLauncher.startBoostMain(getApplicationContext(), -1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止扫描并释放位图
        MagnifierScanView view = scanView;
        // Clearing scanning stops onDraw from creating a new animator, and cancelling the current
        // one stops position updates before both bitmaps are recycled.
        view.scanning = false;
        if (view.scanAnimator != null) {
            view.scanAnimator.cancel();
        }
        view.scanAnimator = null;
        if (view.contentBitmap != null) {
            view.contentBitmap.recycle();
        }
        if (view.lensBitmap != null) {
            view.lensBitmap.recycle();
        }
    }

    @Override
    public void onBackPressed() {
        BoostLauncher.startBoostMain(getApplicationContext(), -1);
        finish();
    }
}
