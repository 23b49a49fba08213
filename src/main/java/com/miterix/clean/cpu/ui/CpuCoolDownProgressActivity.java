/*
 * Runs the CPU cool-down screen: it plays a flip animation from a snow icon to a check mark, and
 * when the intent carries running processes it kills the stoppable ones on a worker thread and
 * works out a temperature drop to show in the title. The end of the intro animation starts an exit
 * animation and schedules exitFlow after the ad config's loading-page time; back presses and the
 * back button call exitFlow directly. exitFlow picks among a result page, an interstitial or
 * full-screen ad, and an app lock or smart locker guide, then always finishes. The fields
 * temperature, runningProcesses and droppedAmount are shared between onCreate, the worker,
 * updateTitle and openResultPage.
 */
package com.miterix.clean.cpu.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.apus.process.kill.EventReporter;
import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.common.utils.TemperatureFormatter;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.sellelia.aar.applock.activity.AppLockPasswordInitActivity;
import com.miterix.clean.R;
import com.valtaza.ads.ResultScreenAdConfig;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import com.valtaza.ads.loader.CpuResTopFeedLoader;
import com.valtaza.ads.loader.FullScreenLoader;
import com.thermal.sensor.core.TemperatureController;
import com.thermal.sensor.core.TemperatureManager;
import com.evlavio.global.utils.BoostCooldown;
import org.interlaken.common.thread.ThreadPool;
import org.galvalor.sdk.router.ActivityRouter;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Cpu 降温的页面
 */
public class CpuCoolDownProgressActivity extends ProcessBaseActivity implements Animator.AnimatorListener, View.OnClickListener {
    /**
     * The three views the animations act on; every animation step checks them for null first, so a
     * layout without them just skips the animation.
     */
    private View snowView;
    private View checkView;
    private View textsView;

    /**
     * coolDownAnimator drives the screen through this activity's listener callbacks, while
     * exitAnimator has no listener and only needs cancelling in onDestroy.
     */
    private Animator coolDownAnimator = null;
    private Animator exitAnimator = null;

    private TextView titleView = null;
    private View resultLayout = null;

    /**
     * Created while the activity is constructed, so posts from the worker and the delayed exit run
     * on the main thread.
     */
    Handler handler = new Handler();

    /**
     * -1 means no temperature was passed; updateTitle and openResultPage treat any value of 0 or
     * below as unknown.
     */
    float temperature = -1;

    List<ProcessRunningInfo> runningProcesses = null;

    private boolean showTurboBoost = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1265839083);

        // Must exist before the worker thread starts, because the worker calls killPackages on it.
        processCleaner = new EventReporter(getApplicationContext());
        // get intent params
        Intent intent = getIntent();
        if (null != intent) {
            temperature = intent.getFloatExtra("temp", -1);
            runningProcesses = intent.getParcelableArrayListExtra("pkgs");
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
        }

        titleView = (TextView) findViewById(R.id.cpu_drop_title);
        resultLayout = findViewById(R.id.cool_result_layout);
        snowView = findViewById(R.id.cool_result_snow);
        checkView = findViewById(R.id.cool_result_check);
        textsView = findViewById(R.id.cool_result_texts);

        View backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        // Shows the starting title with a drop of 0 until the worker posts the real value.
        updateTitle(0);

        //动画效果
        boolean checkingFinished = null != runningProcesses && runningProcesses.size() > 0;
        // checkingFinished is true only for a non-null, non-empty process list, and it decides
        // both the animation timing and whether any cooling work runs.
        if (null != snowView && null != checkView && null != textsView) {
            // With processes to cool the texts fade in from fully transparent; otherwise they
            // start at 0.2 alpha.
            float alpha = checkingFinished ? 0.0f : 0.2f;//TODO:WHAT DOES 0.2 mean,test?
            ObjectAnimator showTextsAnimator = ObjectAnimator.ofFloat(textsView, View.ALPHA, alpha, 1.0f);
            showTextsAnimator.setDuration(600);

            ObjectAnimator snowShowAnimator = ObjectAnimator.ofFloat(snowView, View.ROTATION_Y, 0.0f, 180.0f);
            snowShowAnimator.setDuration(600);
            ObjectAnimator snowHideAnimator = ObjectAnimator.ofFloat(snowView, View.ALPHA, 1.0f, 0.0f);
            snowHideAnimator.setDuration(16);
            snowHideAnimator.setStartDelay(300);

            // Set before the animation starts so the check is hidden and turned away on the first
            // frame.
            checkView.setAlpha(0.0f);
            checkView.setRotationY(-180.0f);
            ObjectAnimator checkShowAnimator = ObjectAnimator.ofFloat(checkView, View.ROTATION_Y, -180.0f, 0.0f);
            checkShowAnimator.setDuration(600);
            ObjectAnimator checkIconShowAnimator = ObjectAnimator.ofFloat(checkView, View.ALPHA, 0.0f, 1.0f);
            checkIconShowAnimator.setDuration(16);
            checkIconShowAnimator.setStartDelay(300);

            AnimatorSet coolDownSet = new AnimatorSet();
            coolDownSet.playTogether(showTextsAnimator, snowShowAnimator, snowHideAnimator, checkShowAnimator, checkIconShowAnimator);
            coolDownAnimator = coolDownSet;
            // Listening on the whole set means onAnimationStart, onAnimationEnd and
            // onAnimationCancel fire once for the set, not per child.
            coolDownAnimator.addListener(this);
            if (checkingFinished) {
                // A duration on an AnimatorSet is applied to every child, so all five run for 1000
                // ms here while their 300 ms start delays stay.
                coolDownAnimator.setDuration(1000);
            }
            coolDownAnimator.start();
        }

        //没有应用需要降温时，不做温度下降
        if (checkingFinished) {

            //获取降温处理工具
            try {
                // If this throws, tempController stays null and the worker's first readTemperature
                // call throws into its outer catch, leaving droppedTemp at 0 and droppedAmount at
                // -1.
                tempController = TemperatureManager.getController(getApplicationContext());
            } catch (Exception e) {
            }

            BoostCooldown.recordBoost(getApplicationContext(), temperature);

            // Sent to the result page as "ignorecd" once a cooling pass has been started.
            ignoreCooldown = true;

            // Killing processes and reading the sensor happen off the main thread;
            // runningProcesses is known to be non-empty here.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    //处理运行程序
                    List<String> stopPkgs = new ArrayList<String>();
                    //不需要停掉的程序的包名
                    List<String> notStopPkgs = new ArrayList<String>();
                    // Null entries are skipped; only items reporting isStoppable are passed to
                    // killPackages.
                    for (ProcessRunningInfo item : runningProcesses) {
                        if (null != item) {
                            if (item.isStoppable()) {
                                stopPkgs.add(item.packageName);
                            } else {
                                notStopPkgs.add(item.packageName);
                            }
                        }
                    }
                    processCleaner.killPackages(stopPkgs);
                    // The settings package is killed on every pass, whatever the list held.
                    processCleaner.killPackage("com.android.settings");

                    float droppedTemp = 0;
                    try {
                        //第一次读取的结果不使用
                        tempController.readTemperature();

                        // The second reading is the one used; if only it fails, the original
                        // temperature stands in so the drop falls to the simulated case.
                        float currentTemp;
                        try {
                            currentTemp = tempController.readTemperature();
                        } catch (Exception e) {
                            currentTemp = temperature;
                        }

                        // A reading of 0 or below counts as no sensor value.
                        if (currentTemp <= 0) {
                            //CPU温度未知，用原始温度模拟
                            currentTemp = temperature;
                        }

                        //降温后新的温度
                        float newTemp = currentTemp > temperature ? temperature : currentTemp;

                        // Example: temperature 45 and reading 43 give newTemp 43 and a drop of 2;
                        // a reading of 47 is capped to 45, the drop is 0, and the next line
                        // substitutes 1.0 to 1.9.
                        droppedTemp = temperature - newTemp;
                        if (droppedTemp <= 0) {
                            //无法获取降温后的温度，但释放了降温，模拟1-2度的降温
                            droppedTemp = 1 + random.nextInt(10) / 10f;
                        }
                        // Stored on the field so openResultPage can send it later; it stays -1 if
                        // anything above threw.
                        droppedAmount = droppedTemp;

                        //设置降温后的温度
                        tempController.setTemperature(temperature - droppedTemp);
                    } catch (Exception e) {
                    }

                    // setText must run on the UI thread, so the drop is posted through the
                    // handler; the title is skipped if the activity is already finishing.
                    if (!isFinishing()) {
                        final float drop = droppedTemp;
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                updateTitle(drop);
                            }
                        });
                    }
                }
            });
        }
    }

    Random random = new Random();

    float droppedAmount = -1;

    private boolean ignoreCooldown = false;

    EventReporter processCleaner = null;

    TemperatureController tempController = null;

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.back:
                exitFlow();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitFlow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending title update and the delayed exitFlow so neither runs after
        // destruction.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }

        if (null != coolDownAnimator) {
            // Listeners are removed before cancel so onAnimationCancel does not call finish on a
            // destroyed activity.
            coolDownAnimator.removeAllListeners();
            if (coolDownAnimator.isRunning()) {
                coolDownAnimator.cancel();
            }
        }
        if (null != exitAnimator) {
            exitAnimator.removeAllListeners();
            if (exitAnimator.isRunning()) {
                exitAnimator.cancel();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The result layout becomes visible only once the intro animation actually starts.
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // One value times both the exit animation and the delayed exitFlow, so the two end
        // together.
        long duration = ResultScreenAdConfig.getInstance(getApplicationContext()).getLoadingPageDisplayMillis();

        if (null != checkView && null != textsView) {
            // Example: 2000 ms gives (2000 - 320) / 2 = 840; after the 320 ms set delay the check
            // spins for 840 ms, then check and texts shrink and fade over the next 840 ms, ending
            // at 2000 ms.
            long rotateDuration = (duration - 320) / 2;
            ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(checkView, View.ROTATION_Y, 0.0f, 360.0f);
            rotateAnimator.setDuration(rotateDuration);
            ObjectAnimator checkScaleXAnimator = ObjectAnimator.ofFloat(checkView, View.SCALE_X, 1.0f, 0);
            checkScaleXAnimator.setStartDelay(rotateDuration);
            checkScaleXAnimator.setDuration(rotateDuration);
            ObjectAnimator checkScaleYAnimator = ObjectAnimator.ofFloat(checkView, View.SCALE_Y, 1.0f, 0);
            checkScaleYAnimator.setStartDelay(rotateDuration);
            checkScaleYAnimator.setDuration(rotateDuration);
            ObjectAnimator checkAlphaAnimator = ObjectAnimator.ofFloat(checkView, View.ALPHA, 1.0f, 0);
            checkAlphaAnimator.setStartDelay(rotateDuration);
            checkAlphaAnimator.setDuration(rotateDuration);

            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(textsView, View.ALPHA, 1.0f, 0);
            hideAnimator.setStartDelay(rotateDuration);
            hideAnimator.setDuration(rotateDuration);

            AnimatorSet hideSet = new AnimatorSet();
            hideSet.playTogether(rotateAnimator, checkScaleXAnimator, checkScaleYAnimator, checkAlphaAnimator, hideAnimator);
            exitAnimator = hideSet;
            // The delay is on the set, so the children's own 840 ms delays are counted from 320
            // ms.
            exitAnimator.setStartDelay(320);
            hideSet.start();

        }

        // The isFinishing check stops a second exit when the user has already left through the
        // back button.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!isFinishing()) {
                    exitFlow();
                }
            }
        }, duration);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Runs when the intro animation is cancelled while its listener is still attached.
        finish();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * With no processes or an unknown temperature a fixed string is shown; otherwise the formatted
     * drop is put into a format string resource.
     */
    final void updateTitle(float drop) {
        if (!isFinishing()) {
            //没有需要处理的程序或温度未知
            if (null == runningProcesses || runningProcesses.size() == 0
                    || temperature <= 0) {
                titleView.setText(-1434170818);
            } else {
                String dropStr = TemperatureFormatter.format(getApplicationContext(), drop);
                titleView.setText(String.format(Locale.US,
                        getString(-1355648117), dropStr));
            }
        }
    }

    /**
     * 退出
     */
    private void exitFlow() {
        // showed decides whether a back-home ad is loaded; animated decides whether the custom
        // window transition is applied.
        boolean showed = true;
        boolean animated = false;
        // With a cached interstitial the result page opens under it and the interstitial is shown;
        // showed and animated are not used on this path.
        if (null != InterstitialAdLoader.getInstance(getApplicationContext()).getCachedAd()) {
            //有离开就显广告，显示结果页
            openResultPage();

            InterstitialAdLoader.getInstance(getApplicationContext()).showAd(false);
            InterstitialAdLoader.getInstance(getApplicationContext()).loadBackHomeAd();
        } else {
            //结果页类型
            int resultPageType = ResultScreenAdConfig.getInstance(getApplicationContext()).getScreenTypeStrategy();
            // Strategy 0 opens the result page; any other value tries the full-screen ad first.
            if (resultPageType == 0) {
                //显示结果页
                openResultPage();
                animated = true;
            } else {
                //全屏广告
                CombinedInterstitial fullScreenAd = FullScreenLoader.getInstance(getApplicationContext()).getValidAd();
                if (null != fullScreenAd) {
                    if (null == fullScreenAd) {
                        animated = true;
                    } else if (fullScreenAd.adType == 1) {
                        // Ads with adType 1 are not shown here; a separate result screen activity
                        // is started instead.
                        Intent loadingIntent = new Intent(getApplicationContext(), CpuCoolResultScreenActivity.class);
                        startActivity(loadingIntent);

                        animated = true;
                    } else {
                        final CombinedInterstitial.InterstitialListener listener = fullScreenAd.listener;
                        // The ad's own listener is wrapped so its callbacks still run, and closing
                        // the ad also calls showAd(true).
                        fullScreenAd.listener = new CombinedInterstitial.InterstitialListener() {
                            @Override
                            public void onAdShown() {
                                if (null != listener) {
                                    listener.onAdShown();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                if (null != listener) {
                                    listener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                if (null != listener) {
                                    listener.onAdClosed();
                                }
                                InterstitialAdLoader.getInstance(getApplicationContext()).showAd(true);
                            }
                        };

                        fullScreenAd.show();
                    }
                } else {
                    // Strategy 2 with a loaded top-feed ad falls back to the result page.
                    if (resultPageType == 2 && null != CpuResTopFeedLoader.getInstance(getApplicationContext()).getValidAd()) {
                        openResultPage();
                        animated = true;
                    } else {
                        //是否开启了smart locker
                        boolean supportSmartLocker = ActivityRouter.getInstance(getApplicationContext()).isEnabled();
                        //是否开启了applock
                        boolean supportAppLock = AppLockPasswordInitActivity.isAppLockEnabled(getApplicationContext());

                        //应用推广类型
                        int appPromotionType = 2;

                        // Both enabled gives 0 (no guide); only app lock gives 1 (smart locker
                        // guide); only smart locker gives 2 (app lock guide); neither picks 1 or 2
                        // by Math.random.
                        if (supportSmartLocker && supportAppLock) {
                            appPromotionType = 0;
                        } else if (!supportSmartLocker && supportAppLock) {
                            appPromotionType = 1;
                        } else if ((!supportSmartLocker || supportAppLock) && Math.random() > 0.5) {
                            //都未开启时，1/2概率推荐smart locker
                            appPromotionType = 1;
                        }

                        switch (appPromotionType) {
                            case 1:
                                //推荐 smart locker
                                Intent smartLockerIntent = new Intent(getApplicationContext(), SmartLockerGuideActivity.class);
                                smartLockerIntent.putExtra("title", getString(R.string.cpu_cooler));
                                startActivity(smartLockerIntent);
                                break;
                            case 2:
                                //推荐app lock
                                Intent appLockerIntent = new Intent(getApplicationContext(), AppLockerGuideActivity.class);
                                appLockerIntent.putExtra("title", getString(R.string.cpu_cooler));
                                startActivity(appLockerIntent);
                                break;
                        }

                        // Only type 0 launches nothing, so the back-home ad is loaded only when a
                        // guide was opened.
                        showed = appPromotionType != 0;

                        animated = true;
                    }
                }
            }

            if (showed) {
                InterstitialAdLoader.getInstance(getApplicationContext()).loadBackHomeAd();
            }

            // Called after startActivity and before finish, so the transition applies to the
            // activity just started.
            if (animated) {
                overridePendingTransition(R.anim.grow_from_bottom_short, R.anim.window_fade_out);
            }
        }
        // Every branch ends here, so each exit closes this screen.
        finish();
    }

    private void openResultPage() {
        Intent intent = new Intent(getApplicationContext(), CpuCoolResultActivity.class);
        // SINGLE_TOP reuses a result activity already on top instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The drop is sent only when a temperature was known; it may still be -1 if the worker had
        // not finished or failed.
        if (temperature > 0) {
            //有降温效果，显示降温效果
            intent.putExtra("dropped", droppedAmount);
        }
        intent.putExtra("showTurboBoost", showTurboBoost);

        intent.putExtra("ignorecd", ignoreCooldown);
        startActivity(intent);
    }
}
