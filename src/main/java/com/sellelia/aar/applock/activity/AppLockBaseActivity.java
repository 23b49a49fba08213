/*
 * Shows the lock screen over a protected app. It binds to the lock service, reads the target
 * package from the launching intent to show that app's icon and label, and may start a native ad
 * load or show an ad already held in the shared AdState. Wrong-attempt counting and lockout
 * countdowns live in a LockScreenViews helper built at the end of initData; subclasses call
 * updateCountdown after each failed attempt and unlockAndFinish on success. Stopping the activity
 * cancels countdowns and saves the remaining lockout time, and destroying it drops spent ads,
 * unbinds the service and unregisters the screen receiver.
 */
package com.sellelia.aar.applock.activity;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelia.aar.applock.IAppLock;
import com.sellelia.aar.applock.AppLockClient;
import com.sellelia.aar.applock.AppLockRegistry;
import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.a.AdConfig;
import com.sellelia.aar.applock.a.AdLoadListener;
import com.sellelia.aar.applock.a.AdPrefs;
import com.sellelia.aar.applock.a.AdState;
import com.sellelia.aar.applock.a.AppLockAdHelper;
import com.sellelia.aar.applock.a.LockTypeConfig;
import com.sellelia.aar.applock.base.BaseActivity;
import com.sellelia.aar.applock.c.LockConstants;
import com.sellelia.aar.applock.d.CountDownTask;
import com.sellelia.aar.applock.d.LockScreenViews;
import com.sellelia.aar.applock.d.LockTimer;
import com.sellelia.aar.applock.e.LockVerifyDialog;
import com.sellelia.aar.applock.f.LockStatusStore;
import com.sellelia.aar.applock.j.StatsReporter;
import com.sellelia.aar.applock.service.AppLockService;
import com.sellelia.aar.applock.share.SharedPrefs;
import com.sellelia.aar.applock.utils.AppInfoUtils;
import com.sellelia.aar.applock.utils.AppNameUtils;
import com.sellelia.aar.applock.utils.DialogUtils;
import com.sellelia.aar.applock.utils.LockSessionUtils;
import com.sellelia.aar.applock.utils.PermissionHelper;
import com.sellelia.aar.applock.widget.CountDownRelative;
import com.sellelia.aar.applock.widget.RoundProgressBar;
import com.sellelia.aar.applock.widget.a.ActionItem;
import com.sellelia.aar.applock.widget.a.ActionListener;
import com.sellelia.aar.applock.widget.a.ActionPopup;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.a.ConfigUtils;
import org.galvalor.b.ConfigReader;
import org.galvalor.stark.nativeads.AdConstants;
import org.galvalor.stark.nativeads.AdRequest;
import org.galvalor.stark.nativeads.AdRequestBuilder;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeAdViewBinder;

/**
 * 锁屏页面基类
 */
public class AppLockBaseActivity extends BaseActivity {

    /**
     * Filled in initData from the "extra_data" intent extra. It is compared against
     * LockConstants.NO_PACKAGE on back press and on unlock, and passed on to RemoveLockActivity.
     */
    protected String packageName;
    protected String appName;
    protected Drawable appIcon;

    /**
     * Stores the binder as an IAppLock proxy. lockService stays null until the bind completes and
     * again after a disconnect, so every caller has to check it before use.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            lockService = IAppLock.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            lockService = null;
        }
    };
    IAppLock lockService;
    /**
     * True only when bindService returned true in initData. onDestroy unbinds only in that case.
     */
    private boolean serviceBound;
    private AccountManager accountManager;
    ImageView blurWallpaper;
    TextView appNameText;
    TextView timeText;
    ImageView appIconView;
    RoundProgressBar progressBar;
    RelativeLayout touchLayout;
    CountDownRelative iconCountdown;

    View forgotPasswordView;
    ImageView forgotPassIcon;
    ImageView adImageIcon;
    TextView adTextAppname;
    CardView adCardView;
    LockVerifyDialog verifyDialog;
    private ActionPopup actionPopup;
    /**
     * Registered for both screen-on and screen-off in initData, but only screen-off finishes the
     * activity. The lock screen is therefore gone once the device sleeps.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    finish();
                }
            }
        }
    };
    ImageView adBanner;
    ImageView adIcon;
    TextView adSummary;
    private Button adButton;

    private TextView appLabel;
    private LockScreenViews lockViews;
    private NativeAd nativeAd;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Looks up every view by id, so any layout used with this class must contain all of these ids.
     * The getDrawable and setText calls here dereference the results directly.
     */
    @Override
    protected void initViews() {
        forgotPasswordView = findViewById(R.id.forgot_password);
        blurWallpaper = (ImageView) findViewById(R.id.blur_wallpaper);
        appIconView = (ImageView) findViewById(R.id.m_image_app_icon);
        forgotPassIcon = (ImageView) findViewById(R.id.image_forgot_pass);
        appNameText = (TextView) findViewById(R.id.m_text_app_name);
        timeText = (TextView) findViewById(R.id.m_text_time);
        progressBar = (RoundProgressBar) findViewById(R.id.m_round_progress);
        touchLayout = (RelativeLayout) findViewById(R.id.m_relative_touch);
        iconCountdown = (CountDownRelative) findViewById(R.id.m_relative_icon);

        adCardView = (CardView) findViewById(R.id.ad_content);
        adImageIcon = (ImageView)findViewById(R.id.title_image_icon);
        adTextAppname = (TextView)findViewById(R.id.title_text_appname);

        adBanner = (ImageView)findViewById(R.id.ad_card_banner);
        adIcon = (ImageView)findViewById(R.id.ad_card_icon);
        adSummary = (TextView)findViewById(R.id.ad_card_summary);
        adButton = (Button)findViewById(R.id.ad_card_button);

        appLabel = (TextView) findViewById(R.id.app_label);
        // Shows this application's own name, which is separate from the locked app's name that
        // initData puts into appNameText.
        appLabel.setText(AppNameUtils.getAppName(this));

        // forgot password
        forgotPassIcon.getDrawable().setColorFilter(getResources().getColor(R.color.applock_forgot_more), PorterDuff.Mode.SRC_ATOP);
        // Builds the popup lazily on the first tap and reuses it afterwards. It is anchored to
        // forgotPasswordView, and the switch below acts on the position of the selected item in
        // the two-item list.
        forgotPassIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionPopup == null) {
                    List<ActionItem> actions = new ArrayList<ActionItem>();
                    actions.add(new ActionItem(R.string.applock_text_forgot_pass, 0));
                    actions.add(new ActionItem(R.string.applock_text_dont_lock, 1));

                    actionPopup = new ActionPopup(AppLockBaseActivity.this, forgotPasswordView, actions, new ActionListener() {
                        @Override
                        public void onActionSelected(int position) {
                            switch (position) {
                                // Reports event 1016. If LockStatusStore reports the lock as
                                // enabled, it shows the verify dialog, which is created once and
                                // kept. Otherwise it asks PermissionHelper to request a permission
                                // with an empty callback.
                                case 0:
                                    StatsReporter.report(1016);
                                    boolean skip_permission = LockStatusStore.getInstance(getApplicationContext()).isLockEnabled();
                                    if (skip_permission) {
                                        if (verifyDialog == null) {
                                            verifyDialog = new LockVerifyDialog(AppLockBaseActivity.this);
                                        }
                                        DialogUtils.show(verifyDialog);
                                    } else {
                                        PermissionHelper.requestPermission(AppLockBaseActivity.this, new PermissionHelper.PermissionCallback() {
                                        });
                                    }
                                    break;

                                case 1:
                                    // Opens RemoveLockActivity with the package and app name, then
                                    // finishes so that this lock screen does not stay underneath
                                    // it.
                                    Intent intent = new Intent(getApplicationContext(), RemoveLockActivity.class);
                                    intent.putExtra("extra_package_name", packageName);
                                    intent.putExtra("extra_app_name", appName);
                                    startActivity(intent);
                                    finish();
                                    break;
                            }
                        }
                    });
                }

                DialogUtils.show(actionPopup.popupWindow);
            }
        });
    }

    /**
     * The order of steps matters here. Package info is read before the icon and name views are
     * filled. The ad load decision comes before the show step. LockScreenViews is built after the
     * ad card's visibility is set, because a running lockout then hides the card again.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // AppLockService
        Intent intent = new Intent(this, AppLockService.class);
        intent.putExtra("AppLockService", "AppLockBaseActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // BIND_AUTO_CREATE starts the service if it is not already running. The boolean result
        // decides whether onDestroy unbinds.
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        accountManager = AccountManager.get(this);

        // LockSessionUtils
        LockSessionUtils.setSessionActive(getApplicationContext(), false);

        // package name
        try {
            // If the package cannot be resolved, the exception is swallowed and appIcon and
            // appName stay null. The null checks below then leave the layout's default icon and
            // name in place.
            packageName = getIntent().getStringExtra("extra_data");
            PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            appIcon = info.loadIcon(pm);
            appName = AppInfoUtils.getAppLabel(packageName, info, pm);
        } catch (Exception ignore) { }

        // forgotPassword
        if (LockStatusStore.getInstance(getApplicationContext()).isForgotPassEnabled()) {
            forgotPasswordView.setVisibility(View.VISIBLE);
        } else {
            forgotPasswordView.setVisibility(View.GONE);
        }

        // app icon, name
        if (appIcon != null) {
            appIconView.setBackgroundDrawable(appIcon);
        }
        if (appName != null) {
            appNameText.setText(appName);
        }

        AdState adState = AdState.getInstance(getApplicationContext());
        AdConfig adEnableConfig = AdConfig.getInstance(adState.context);
        int defEnableAd = adEnableConfig.getInt("al.ad.enable", 1);
        // The whole load section runs only when the remote enable value equals 1. Its default
        // comes from the local "al.ad.enable" setting, which is 1 unless configured otherwise.
        if (adEnableConfig.remoteConfig.getInt(adEnableConfig.context, "GHWGN2k", defEnableAd) == 1) {
        long lastLoadRequestTime = AdPrefs.getLong(adState.context,
                "ap_key_last_load_ad_time");
        boolean isLoadAdTime;
        AdConfig adConfig2 = AdConfig.getInstance(adState.context);
        int defLoadIntervalMinutes = adConfig2.getInt("al.ad.interval.load.m", 360);
        int loadIntervalMinutes = adConfig2.remoteConfig.getInt(adConfig2.context,
                "6aYuzZY", defLoadIntervalMinutes);
        // Converts the load interval from minutes to milliseconds, and a negative value falls back
        // to 360 minutes. For example, 360 minutes times 60000 gives 21,600,000 ms, which is six
        // hours.
        long intoLoadWindow = (loadIntervalMinutes < 0 ? 360 : loadIntervalMinutes) * 60000L;
        long currTime = System.currentTimeMillis();
        long interval = currTime - lastLoadRequestTime;
        // A negative difference, meaning the clock is now earlier than the stored time, also
        // counts as due. Without this, loading would stay blocked until the clock passed the
        // stored time again.
        if (interval < 0 || interval > intoLoadWindow) {
            isLoadAdTime = true;
        } else {
            isLoadAdTime = false;
        }

        if (isLoadAdTime) {
            int lastShowAdCount = AdPrefs.getInt(adState.context,
                    "ap_key_last_show_ad_count");
            AdConfig adConfig3 = AdConfig.getInstance(adState.context);
            // The show cap defaults to 2. A negative remote value keeps that default, while 0 or
            // more replaces it.
            int count = 2;
            int defMaxAdCount = adConfig3.getInt("al.ad.max.count", 2);
            int adCount = adConfig3.remoteConfig.getInt(adConfig3.context, "baz46lJ", defMaxAdCount);
            if (adCount >= 0) {
                count = adCount;
            }

            long lastShowLockTime
                    = AdPrefs.getLong(adState.context, "ap_key_last_show_ad_time");
            long currTime2 = System.currentTimeMillis();
            long interval2 = currTime2 - lastShowLockTime;
            // 86,400,000 ms, which is one day.
            long intoNewDayWindow = 60 * 60 * 1000 * 24;
            // A load is allowed while fewer ads than the cap have been shown, or once a full day
            // has passed since the last show. Example: with a cap of 2, a count of 2 and the last
            // show 3 hours ago, nothing loads. With the last show 25 hours ago, it loads.
            if (lastShowAdCount < count || interval2 >= intoNewDayWindow) { // 新的一天
                // Starts nothing if a shared request is still loading, or if the cached ad is
                // still fresh and unused. This keeps at most one load in flight through AdState.
                if (adState.adRequest == null ||
                        !adState.adRequest.isLoading()) {

                    if ((adState.nativeAd == null ||
                            adState.nativeAd.isExpired() || adState.nativeAd.isUsed())) {
                        AdConfig adConfig = AdConfig.getInstance(adState.context);
                        String defStrategy = ConfigReader.getInstance(adConfig.context)
                                .getString("al.ad.strategy");
                        String strategyId = ConfigUtils.getString(adConfig,
                                "al.ad.strategy", defStrategy);
                        String remoteStrategyId = adConfig.remoteConfig.getString(adConfig.context,
                                "ha2yyxi", "KH79Alb", strategyId);
                        int defValue = adConfig.getInt("al.ad.source.timeout.second", 20);
                        int timeoutInSecond = adConfig.remoteConfig.getInt(adConfig.context,
                                "nPwV6RR", defValue);
                        // A zero or negative source timeout falls back to 20 s. Otherwise seconds
                        // become milliseconds, so 15 becomes 15000.
                        long timeout = timeoutInSecond <= 0 ? 20 * 1000L : timeoutInSecond * 1000L;

                        int defBestValueTimeoutInSecond = adConfig.getInt(
                                "al.ad.best.waiting.second", 5);
                        int bestValTimeoutInSecond = adConfig.remoteConfig.getInt(
                                adConfig.context, "lanfaWx",
                                defBestValueTimeoutInSecond);
                        // The best-value wait follows the same rule, with a fallback of 5 s for
                        // zero or negative values.
                        long bestValTimeout =
                                bestValTimeoutInSecond <= 0 ? 5 * 1000L : bestValTimeoutInSecond * 1000L;
                        int defAdTypeValue = adConfig.getInt("al.ad.request.type", 1);
                        int type = adConfig.remoteConfig.getInt(adConfig.context,
                                "k54SxB", defAdTypeValue);
                        // Only a request type of exactly 1 sets bestOnly. Any other value leaves
                        // it false.
                        boolean isBestOnly = type == 1;

                        AdConfig adConfig4 = AdConfig.getInstance(adState.context);
                        int defCheckFbAppVal = adConfig4.getInt("stark.check.fb.app.enable", 0);
                        int checkFbAppVal = adConfig4.remoteConfig.getInt(adConfig4.context,
                                "lPwgeRB", defCheckFbAppVal);
                        // Values outside 0..1 are reset to 0, so only an exact 1 turns checkFbApp
                        // on.
                        if (checkFbAppVal > 1 || checkFbAppVal < 0) {
                            checkFbAppVal = 0;
                        }

                        boolean checkFbApp =  (checkFbAppVal == 1);

                        String defExpireTime = AdConfig.getInstance(
                                adState.context).getString("al.ad.expire.time.strategy");
                        // A null or empty expiry strategy becomes "" before it is passed to
                        // setTag.
                        if (TextUtils.isEmpty(defExpireTime)) {
                            defExpireTime = "";
                        }

                        AdRequestBuilder.AdRequestBuilderOptions options = new AdRequestBuilder
                                .AdRequestBuilderOptions(
                                adState.context, "M-AppLocker-S-0011")
                                .withAdUnit(remoteStrategyId, timeout);
                        AdRequest.AdRequestBuilder requestBuilder = new AdRequest.AdRequestBuilder();
                        requestBuilder.bestWaitingTimeout = bestValTimeout;
                        requestBuilder.bestOnly = isBestOnly;
                        requestBuilder.checkFbApp = checkFbApp;
                        AdRequestBuilder builder = options
                                .setRequest(requestBuilder.setTag(defExpireTime).build())
                                .build();
                        // The builder is stored in the shared AdState before the load starts.
                        // Later lock screens then see isLoading and do not start a second request.
                        adState.adRequest = builder;
                        adState.adRequest.addRequestListener(
                                new AdLoadListener(adState));
                        adState.adRequest.loader.load();

                        // The load time is recorded when the request starts, not when it finishes,
                        // so the interval gate counts from the request.
                        AdPrefs.putLong(adState.context,
                                "ap_key_last_load_ad_time",
                                System.currentTimeMillis());

                        // Reports event 1029 for each request actually started.
                        StatsReporter.report(1029);
                    }
                }
            }
        }
        }

        // show ad
        AdState adState2 = AdState.getInstance(getApplicationContext());
        // Shows an ad only if the shared state holds one that is neither expired nor used.
        // Otherwise nativeAd is cleared so that the card is hidden below.
        if (adState2.nativeAd != null && !adState2.nativeAd.isExpired() && !adState2.nativeAd.isUsed()) {
            nativeAd = adState2.nativeAd;
        } else {
            nativeAd = null;
        }
        boolean isShow = nativeAd != null;
        if (isShow) {
            // Installed in the shared AdState. A click calls setAdBypass(true) on the lock service
            // if it is bound, and a remote failure is only printed.
            adState2.adListener = new NativeAd.NativeAdListener() {
                @Override
                public void onAdImpression(View view) {
                }

                @Override
                public void onClick(View view) {
                    try {
                        if (lockService != null) {
                            lockService.setAdBypass(true);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };

            adTextAppname.setText(appName);
            // While an ad is shown, the app name moves into the ad card header and the large app
            // icon is removed from the layout.
            appNameText.setVisibility(View.INVISIBLE);
            NativeAd2 nativeAd2 = nativeAd.getAdData();
            adSummary.setText(nativeAd2.summary);
            adButton.setText(nativeAd2.callToAction);
            appIconView.setVisibility(View.GONE);
            // Hides the small ad icon when the ad has no icon URL, rather than loading an empty
            // image.
            if (TextUtils.isEmpty(nativeAd2.icon.url)) {
                adIcon.setVisibility(View.GONE);
            } else {
                adIcon.setVisibility(View.VISIBLE);
                AdConstants.loadImage(nativeAd2.icon, adIcon);
            }
            AdConstants.loadImage(nativeAd2.coverImage, adBanner);
        }

        if (isShow) {
            if (appIcon != null) {
                adImageIcon.setImageDrawable(appIcon);
                adImageIcon.setVisibility(View.VISIBLE);
            }
            adTextAppname.setVisibility(View.VISIBLE);
            adCardView.setVisibility(View.VISIBLE);
            if (nativeAd != null) {
                // Maps the card's child view ids to the ad's summary, icon, main image and choice
                // area, then hands the mapping to the ad through bindView.
                NativeAdViewBinder.Builder binderBuilder = new NativeAdViewBinder.Builder(adCardView);
                binderBuilder.summaryViewId = R.id.ad_card_summary;
                binderBuilder.iconViewId = R.id.ad_card_icon;
                binderBuilder.mainImageId = R.id.ad_card_banner;
                binderBuilder.adChoiceRootViewId = R.id.ad_choice;
                NativeAdViewBinder viewBinder = binderBuilder.build();

                nativeAd.bindView(viewBinder);
            }
        } else {
            adCardView.setVisibility(View.GONE);
        }

        // LockScreenViews takes the views only after the ad card's visibility has been decided,
        // because a running lockout below overrides it.
        lockViews = new LockScreenViews(getApplicationContext(), forgotPasswordView, progressBar, touchLayout, iconCountdown, appIconView, appNameText, timeText, adCardView, adImageIcon, adTextAppname);
        lockViews.forgotPassIcon = forgotPassIcon;
        lockViews.errorText = (TextView) findViewById(R.id.m_text_error);

        // views
        LockScreenViews v = lockViews;
        // Sets the round progress bar's maximum to 300.
        v.progressBar.setMax(300);
        boolean isLock = LockTimer.isLocked(v.context);
        // Restores a lockout that was still running when a previous lock screen stopped. It hides
        // the forgot-password controls, the time text and the ad card. It then posts handler
        // message 0 after 500 ms, carrying LockTimer's remaining value narrowed to an int.
        if (isLock) {
            v.timerActive = true;
            long lastLockTime = LockTimer.getRemaining(v.context);
            int seconds = (int) lastLockTime;
            v.forgotPassIcon.setVisibility(View.INVISIBLE);
            v.timeText.setVisibility(View.GONE);
            v.forgotPasswordView.setVisibility(View.INVISIBLE);
            v.adCardView.setVisibility(View.GONE);
            Message msg = v.handler.obtainMessage();
            msg.what = 0;
            msg.obj = seconds;
            v.handler.sendMessageDelayed(msg, 500L);
        }

        // Listens for screen-on as well, although the receiver acts only on screen-off. A failure
        // to register is swallowed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        try {
            registerReceiver(screenOffReceiver, filter);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back on a real package clears the lock session and cancels the timers before
                // finishing. For NO_PACKAGE it only finishes. The key event is still passed to
                // super in both cases.
                if (!packageName.equals(LockConstants.NO_PACKAGE)) {

                    LockSessionUtils.clearSession(this);

                    cancelTimers();
                }

                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Used or expired ads are dropped from the shared state so that the next lock screen may load
     * again. A fresh unused ad is kept for reuse.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionPopup != null) {
            DialogUtils.dismiss(actionPopup.popupWindow);
        }
        AdState state = AdState.getInstance(getApplicationContext());
        if (state.nativeAd != null && (state.nativeAd.isUsed()
                || state.nativeAd.isExpired())) {
            state.nativeAd = null;
        }
        // Clears the click listener so that the shared state no longer holds a callback into this
        // destroyed activity.
        if (state.adListener != null) {
            state.adListener = null;
        }

        // release
        AppLockRegistry.clear();
        // unbind service
        if (serviceBound) {
            // Unbinding is guarded by serviceBound, which is set when bindService succeeded.
            serviceBound = false;
            unbindService(serviceConnection);
        }
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
        }
    }

    /**
     * Stops countdowns whenever the screen is no longer visible. cancelTimers saves the remaining
     * lockout time so initData can resume it later.
     */
    @Override
    protected void onStop() {
        super.onStop();

        cancelTimers();
    }

    /**
     * This stops any running countdowns and saves the remaining lockout time so it can resume
     * later. lockViews is kept so wrong attempts are still counted when the screen returns.
     */
    private void cancelTimers() {

        if (lockViews != null) {

            LockScreenViews v = lockViews;

            if (v.countDownTask != null) {
                // store the remaining time when the timer is cancelled
                CountDownTask task = v.countDownTask;
                task.cancel();
                // Saves the remaining time in milliseconds. For example, 12 seconds left is stored
                // as 12000.
                LockTimer.setRemaining(task.context, task.seconds * 1000);
                v.countDownTask = null;
            }


            // The second timer is cancelled and dropped without saving any time.
            if (v.countdownTimer != null) {
                v.countdownTimer.cancel();
                v.countdownTimer = null;
            }
        }
    }

    /**
     * Called by subclasses after each failed attempt. Once the decremented count reaches 0, it
     * starts a 30,000 ms lockout. Otherwise it shows the remaining count in red. Example: with 1
     * attempt left, a failure brings it to 0 and starts the lockout. With 3 left, it brings it to
     * 2 and the message shows 2.
     */
    protected final void updateCountdown() {

        if (lockViews != null) {

            LockScreenViews v = lockViews;

            v.attemptsLeft = v.attemptsLeft - 1;

            if (v.attemptsLeft == 0) {
                long waitTime = 30000L;
                v.startLockout(waitTime);
            } else {
                v.errorText.setTextColor(v.context.getResources().getColor(R.color.red_applock));
                v.errorText.setText(v.context.getResources().getString(
                        R.string.applock_text_error_more, v.attemptsLeft));
                v.errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    protected final void unlockAndFinish() {
        // Marks the session active, which reverses the false set in initData.
        LockSessionUtils.setSessionActive(getApplicationContext(), true);
        AppLockAdHelper helper = AppLockAdHelper.getInstance(getApplicationContext());
        int type = LockTypeConfig.getInstance(helper.context).getType();
        boolean isLockInterval = SharedPrefs.getInt(helper.context,
                "key_relock_options") == 0;
        // Notifies the ad helper only for lock types 2 and 3, and only when the relock option
        // stored under "key_relock_options" is 0.
        if ((type == 2 || type == 3) && isLockInterval) {
            helper.onUnlock();
        }
        // Sets two static flags on AppLockService before the package is unlocked.
        AppLockService.unlockRequested = true;
        AppLockService.relockSkipped = true;
        // Unlocks the package through AppLockClient unless it is NO_PACKAGE. A RemoteException is
        // swallowed, and the activity finishes either way.
        if (!packageName.equals(LockConstants.NO_PACKAGE)) {
            try {
                AppLockClient.getInstance()
                        .unlock(packageName);
            } catch (RemoteException e) {
            }
        }
        finish();
    }

    /**
     * Click handling is left empty here, so views routed to this method do nothing unless a
     * subclass overrides it.
     */
    @Override
    public void onClick(View v) {

    }
}
