/*
 * Runs a one-tap memory clean behind an icon animation, then shows a result card that can carry a
 * native ad. onCreate starts a process scan only when the boost cooldown has passed. The scan
 * callback sorts the non-whitelisted processes on a pool thread, records the boost, kills the user
 * apps and moves stage to 4 through the main handler. When the icon animation ends, stage and
 * totalMemory decide between a freed-memory result and a nothing-to-show result. onResume
 * registers the ad listener and reloads the ad once the refresh interval has passed, and onDestroy
 * unregisters it.
 */
package com.miterix.clean.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.apus.process.kill.EventReporter;
import com.apus.taskmanager.processclear.ProcessClearer;
import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.launcher.clean.CleanIconAnimationLayout;
import com.lanvavik.launcher.clean.CleanResultView;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.miterix.clean.R;
import com.miterix.clean.taskmanager.OptimizerHelper;
import com.valtaza.ads.OneTapAdConfig;
import com.valtaza.ads.loader.AbstractNativeAdLoader;
import com.valtaza.ads.loader.OneTapLoader;
import com.evlavio.global.utils.BoostCooldown;
import com.evlavio.global.utils.MemoryCleanHelper;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.concurrent.ThreadPool;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeAdViewBinder;
import org.galvalor.stark.nativeads.NativeErrorCode;
import org.galvalor.stark.nativeads.listener.NativeAdLoadListener;

/**
 * Activity for optimizing memory and displaying the result.
 */
public class OneTapCleanActivity extends ProcessBaseActivity
    implements CleanIconAnimationLayout.AnimationCallback,
    CleanResultView.Callback {

  private CleanIconAnimationLayout iconLayout = null;
  /**
   * True on API 19 or higher, where the window gets translucent status and navigation bars.
   */
  boolean translucentSupported = false;
  private MemoryCleanHelper cleanHelper = null;
  /**
   * Total reported by the scan; zero or less makes onIconAnimationEnd show the nothing-to-show
   * result.
   */
  private long totalMemory = 0;
  /**
   * Sum of memorySize over non-user processes with importance 300 or lower, added up on a pool
   * thread.
   */
  long freedBytes = 0;
  /**
   * Last time when ad refresh called.
   */
  private long lastRefreshTime;

  /**
   * Memory result cannot be shown before animation end.
   * Remember result when memory cleaner return result before the animation end.
   */
  private boolean resultPending = false;

  /**
   * Set when no clean runs: the cooldown is not over, or the scan found nothing after the
   * animation had already ended.
   */
  private boolean taskManagerUnsupported = false;
  /**
   * Cleaning stage:
   * 1: icon animation running, 2: nothing to show,
   * 4: cleaning done, 8: cleaning done while animating
   */
  int stage = -1;
  /**
   * Created in onCreate after the scan is started; the pool task uses it to kill the collected
   * user packages.
   */
  EventReporter processKiller = null;
  Context appContext = null;
  /**
   * Handler on the main thread.
   */
  Handler mainHandler = new Handler();

  private ViewGroup windmillContainer = null, resultContainer = null;
  private View placeholderView = null;
  private CleanResultView resultView;
  /** Screen bounds of the windmill icon. */
  private Rect iconBounds = new Rect();
  /**
   * Listen status of ad loading.
   */
  NativeAdLoadListener adListener = new NativeAdLoadListener() {

    @Override
    public void onAdError(NativeErrorCode nativeErrorCode) {
    }

    @Override
    public void onAdLoaded(final NativeAd nativeAd) {
      // Ads that arrive after the activity started finishing are ignored. Impressions and clicks
      // are counted per ad platform, and a click also closes this activity.
      if (nativeAd != null && !isFinishing()) {
        nativeAd.setInteractionListener(new NativeAd.InteractionListener() {
          @Override public void onAdImpressed(View view) {
            AdPlatform platform = nativeAd.getAdPlatform();
            switch (platform) {
              case FACEBOOK_NATIVE:
                StatCounter.recordEvent(50259);
                break;
              case ADMOB_NATIVE:
                StatCounter.recordEvent(50260);
                break;
              case APP_LOVIN_NATIVE:
                StatCounter.recordEvent(50262);
                break;
              case UNION_OFFER:
                StatCounter.recordEvent(50261);
                break;
              case MY_TARGET_NATIVE:
                StatCounter.recordEvent(50263);
                break;
              default:
                // Ignore
                break;
            }
          }

          @Override public void onClick(View view) {
            AdPlatform platform = nativeAd.getAdPlatform();
            switch (platform) {
              case FACEBOOK_NATIVE:
                StatCounter.recordEvent(50264);
                break;
              case ADMOB_NATIVE:
                StatCounter.recordEvent(50265);
                break;
              case APP_LOVIN_NATIVE:
                StatCounter.recordEvent(50267);
                break;
              case UNION_OFFER:
                StatCounter.recordEvent(50266);
                break;
              case MY_TARGET_NATIVE:
                StatCounter.recordEvent(50268);
                break;
              default:
                // Ignore
                break;
            }
            finish();
          }
        });
        // The ad is bound into the result view only when it has content; removing message 100
        // cancels the no-ad timeout that showResultView posts with a 3000 ms delay.
        CleanResultView result = resultView;
        if (nativeAd != null && nativeAd.getContent() != null) {
          // Remove timeout for opening ADs.
          result.timeoutHandler.removeMessages(100);

          result.adContainer.setVisibility(View.VISIBLE);
          result.adShown = true;
          NativeAdViewBinder.Builder builder = new NativeAdViewBinder.Builder(result.adContainer);
          builder.bannerId = com.miterix.clean.R.id.banner;
          builder.callToActionId = com.miterix.clean.R.id.action;
          builder.textId = com.miterix.clean.R.id.textView_summary;
          builder.titleId = com.miterix.clean.R.id.textview_title;
          builder.mediaViewId = com.miterix.clean.R.id.media_banner;
          builder.adChoiceId = com.miterix.clean.R.id.ad_choice;
          nativeAd.prepare(builder.build());
          NativeAd2 nativeAd2 = nativeAd.getContent();
          String iconUrl = nativeAd2.icon.url;
          // Without an icon URL the icon view is hidden instead of loaded.
          if (!TextUtils.isEmpty(iconUrl)) {
            result.adIcon.setImageUrl(iconUrl, null);
          } else {
            result.adIcon.setVisibility(View.GONE);
          }

          result.adTitle.setText(nativeAd2.title);
          result.adSummary.setText(nativeAd2.summary);
          result.adAction.setText(nativeAd2.actionText);
        }
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.layout_take_leaf_anim);
    StatCounter.addEventCount(10028, 1);
    StatCounter.addEventCount(10049, 1);
    iconLayout = new CleanIconAnimationLayout(this);
    translucentSupported = Build.VERSION.SDK_INT >= 19;
    appContext = getApplicationContext();

    if (translucentSupported) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    cleanHelper = new MemoryCleanHelper(getApplicationContext());
    resultView = new CleanResultView(appContext);

    // Without a scan, totalMemory stays 0, so the animation ends on the nothing-to-show result.
    boolean needClean = BoostCooldown.isCooldownOver(getApplicationContext());

    if (needClean) {
      ProcessClearer presenter = new ProcessClearer(OneTapCleanActivity.this, new ProcessClearer.ProcessClearListener() {
        @Override public void onScanFinished(final long totalMemory, final List<ProcessRunningInfo> runningPackageList) {
          // Stored before the finishing check so onIconAnimationEnd sees the scanned total.
          OneTapCleanActivity.this.totalMemory = totalMemory;

          if (isFinishing()) {
            return;
          }

          // No processes or no total: if the animation has already ended (resultPending false),
          // the clean is marked unsupported and dropped; otherwise stage becomes 2 and the pool
          // task below still runs.
          if (runningPackageList.isEmpty()
              || totalMemory <= 0) {

            if (!resultPending) {
              OneTapCleanActivity.this.taskManagerUnsupported = true;
              OneTapCleanActivity.this.totalMemory = 0;
              return;
            }

            OneTapCleanActivity.this.stage = 2;
          }

          // Off the main thread, whitelisted packages are skipped, the rest are split into user
          // and system lists, the boost is recorded, then the user packages and the settings
          // package are killed. Only the stage change is posted to mainHandler, because
          // onIconAnimationEnd reads stage on the main thread.
          ThreadPool.getInstance().execute(new Runnable() {
            @Override public void run() {

              java.util.List<String> userAppList = new ArrayList<>();
              java.util.List<String> systemAppList = new ArrayList<>();
              List<String> whitePkgs = OptimizerHelper.getListedPackages(appContext);

              for (ProcessRunningInfo memoryInfo : runningPackageList) {
                if (null != memoryInfo) {
                  if (whitePkgs.contains(memoryInfo.packageName)) { // Skip whitelisted packages
                    continue;
                  }

                  if (memoryInfo.isUserApp()) {
                    userAppList.add(memoryInfo.packageName);
                  } else {
                    systemAppList.add(memoryInfo.packageName);
                  }

                  // A system process at importance 300 using 20 MB adds 20 MB; one at 400, or any
                  // user app, adds nothing.
                  if (!memoryInfo.isUserApp() && memoryInfo.importance <= 300) {
                    freedBytes += memoryInfo.memorySize;
                  }
                }
              }

              //Save kill timestamp
              BoostCooldown.recordBoost(appContext, -1.0f);

              // Posted before the kills start, so stage can read 4 while the kills are still
              // running.
              mainHandler.post(new Runnable() {
                @Override public void run() {
                  stage = 4;
                }
              });

              processKiller.killPackages(userAppList);
              processKiller.killPackage("com.android.settings");
            }
          });
        }

        @Override
        public void onScanProgress(String name) {

        }
      });
      presenter.start();
    }

    // Set after the scan is started; the scan callback may set it to true later.
    taskManagerUnsupported = !needClean;

    windmillContainer = (ViewGroup) findViewById(R.id.clean_view_windmill_container);
    windmillContainer.setClickable(true);
    resultContainer = (ViewGroup) findViewById(R.id.clean_view_result);
    resultContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    View waitingView = iconLayout;
    // Measured without constraints to get its natural size, then sized 10 % larger and centered
    // horizontally: a 200×200 measure gives 220×220, and on a 1080 px wide screen leftMargin is
    // 540 − 110 = 430.
    waitingView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    int width = (int) (waitingView.getMeasuredWidth() * 1.1f);
    int height = (int) (waitingView.getMeasuredHeight() * 1.1f);
    FrameLayout.LayoutParams animationLayoutParams = new FrameLayout.LayoutParams(width, height);
    DisplayMetrics outMetrics = getResources().getDisplayMetrics();
    final int screenWidth = outMetrics.widthPixels;
    final int screenHeight = outMetrics.heightPixels;
    int centralHeightOffsets = height / 2;
    // topMargin is the y that centers the icon vertically, e.g. 960 − 110 = 850 on a 1920 px
    // screen. It is used only as the animation end value, while the layout margin stays 0.
    int topMargin = screenHeight / 2 - centralHeightOffsets;

    animationLayoutParams.topMargin = 0;
    animationLayoutParams.leftMargin = screenWidth / 2 - width / 2;
    waitingView.setLayoutParams(animationLayoutParams);

    // Slide the icon up from the bottom to the screen center.
    ObjectAnimator anim1 =
        ObjectAnimator.ofFloat(waitingView, "translationY", new float[] { screenHeight, topMargin });
    anim1.setDuration(500);
    anim1.start();

    // stage 1 and resultPending true mark the animation as running until onIconAnimationEnd; an
    // empty scan checks resultPending to decide whether to continue.
    stage = 1;
    iconLayout.setCallBack(this);
    resultPending = true;
    processKiller = new EventReporter(getApplicationContext());
    // The icon is added 300 ms later, and its scale and rotation animators are started then.
    windmillContainer.postDelayed(new Runnable() {
      @Override
      public void run() {
        windmillContainer.addView(iconLayout);
        CleanIconAnimationLayout layout = iconLayout;
        layout.scaleAnimator.start();
        layout.rotateAnimator.start();
      }
    }, 300);
  }

  /**
   * Status 1 shows the given amount as freed; any other status shows status 2 with -1 as the
   * amount. The card is screen width minus 55 dp, centered, and scales from 0 to 1 over 500 ms.
   */
  private void showResultView(final int status, long memory) {
    if (isFinishing()) {
      return;
    }

    if (1 == status) {
      resultView.setFreedMemory(memory);
      resultView.setStatus(1);
    } else {
      resultView.setFreedMemory(-1L);
      resultView.setStatus(2);
    }

    final int screenWidth = getResources().getDisplayMetrics().widthPixels;
    final int margin = UiUtils.dpToPx(appContext, 55);

    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(screenWidth - margin, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    resultView.setLayoutParams(layoutParams);
    resultContainer.addView(resultView);
    resultView.callback = this;

    // Set animation dynamic effect
    final float from = 0f;
    final float to = 1f;
    final int duration = 500;
    ObjectAnimator scaleAnimationOfX =
        ObjectAnimator.ofFloat(resultView, "scaleX", from, to).setDuration(duration);
    ObjectAnimator scaleAnimationOfY =
        ObjectAnimator.ofFloat(resultView, "scaleY", from, to).setDuration(duration);
    AnimatorSet set = new AnimatorSet();
    set.playTogether(scaleAnimationOfX, scaleAnimationOfY);
    set.start();

    // With no ad bound yet, message 100 is posted again with a 3000 ms delay; the ad listener
    // removes it once it binds an ad.
    if (!resultView.adShown) {
      // Timeout if no AD are opening.
      resultView.timeoutHandler.removeMessages(100);
      resultView.timeoutHandler.sendEmptyMessageDelayed(100, 3000);
    }
  }

  @Override
  public void onIconAnimationEnd() {
    // Stores the icon's on-screen bounds and clears resultPending, then picks the result. A
    // totalMemory of zero or less forces stage 2. Stages 4 and 8 show the freed-memory result with
    // totalMemory, stages 1 and 2 show the nothing-to-show result, and any other stage shows
    // nothing.
    windmillContainer.setClickable(false);
    int[] location = new int[2];
    iconLayout.getLocationOnScreen(location);
    int left = location[0];
    int top = location[1];
    int right = left + iconLayout.getWidth();
    int bottom = top + iconLayout.getHeight();
    iconBounds.set(left, top, right, bottom);

    resultPending = false;

    if (totalMemory <= 0) {
      stage = 2;
    }

    switch (stage) {
      case 4: {
        if (resultPending) {
          stage = 8;
          this.taskManagerUnsupported = true;
          return;
        }

		showResultView(1, totalMemory);
        break;
      }
      case 1: case 2:
        showResultView(2, 0);
        break;
      case 8:
    	  showResultView(1, totalMemory);
        break;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    //Avoid AD leak
    AbstractNativeAdLoader loader = OneTapLoader.getInstance(getApplicationContext());
    NativeAdLoadListener obj = adListener;
    if (loader.listeners.contains(obj)) {
      loader.listeners.remove(obj);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    //Refresh AD when it is expired
    OneTapAdConfig adConfig = OneTapAdConfig.getInstance(appContext);
    long defaultValue = adConfig.getLong("stark.ad.one.tap.ad.load.refresh.interval.seconds", 600);
    long refreshInterval = adConfig.adManager.getLong(adConfig.appContext, "caqWQh", defaultValue);
    if (refreshInterval < 0) {
      refreshInterval = 600;
    }
    //By default, ad expired time is 10 minutes.
    refreshInterval = refreshInterval * 1000;
    if (System.currentTimeMillis() - lastRefreshTime > refreshInterval) {
      AbstractNativeAdLoader loader = OneTapLoader.getInstance(getApplicationContext());
      NativeAdLoadListener obj = adListener;
      // Added only if absent, so repeated resumes never register it twice.
      if (!loader.listeners.contains(obj)) {
        loader.listeners.add(obj);
      }

      OneTapLoader.getInstance(getApplicationContext()).load();
      lastRefreshTime = System.currentTimeMillis();
    }
  }

  @Override
  public void onExitRequested() {
    // Skips a second finish when the activity is already finishing.
    if (!isFinishing()) {
      this.finish();
    }
  }

  @Override
  public void onCloseClicked() {
    finish();
  }
}
