/*
 * Plays a short flip-and-fade transition over the boost result header, then leaves for the next
 * screen after a configured delay. The next screen depends on which ads are available and on the
 * lock-guide state. onCreate builds and starts the enter animation with this activity as its
 * listener. onAnimationEnd starts the exit animation and posts a delayed call to
 * openNextScreenAndFinish, which the back key and the back button also call directly. The ramfree
 * extra read here is passed unchanged to BoostResultActivity, and onDestroy clears the handler and
 * detaches both animators so no delayed step or cancel callback reaches a destroyed screen.
 */
package com.miterix.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanvavik.plus.process.ProcessBaseActivity;
import com.sellelia.aar.applock.activity.AppLockPasswordInitActivity;
import com.miterix.clean.R;
import com.miterix.clean.cpu.ui.AppLockerGuideActivity;
import com.miterix.clean.cpu.ui.SmartLockerGuideActivity;
import com.valtaza.ads.ResultScreenAdConfig;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import com.valtaza.ads.loader.BoostFeedNativeAdLoader;
import com.valtaza.ads.loader.BoostFullScreenInterstitialLoader;
import org.galvalor.sdk.router.ActivityRouter;
import org.galvalor.stark.interstitial.comb.CombinedInterstitial;

/**
 * 结果展示交互页面.
 */
public class BoostProgressActivity extends ProcessBaseActivity
        implements Animator.AnimatorListener, View.OnClickListener {
    /**
     * Set in onCreate with this activity as its listener, so its start and end callbacks drive the
     * rest of the screen's flow.
     */
    private Animator enterAnimator = null;
    /**
     * Created in onAnimationEnd only when the check and text views exist; no listener is attached
     * to it, so its end triggers nothing.
     */
    private Animator exitAnimator = null;
    private View checkView;        //白色对勾图标View
    private View snowView;         //雪花图标View
    private View textsView;        //文案层View
    private View resultLayout;     //结果页面总View
    /**
     * Carries the delayed hand-off to the next screen; onDestroy removes every pending callback on
     * it.
     */
    private Handler handler = new Handler();

    /**
     * Stays 0 when the launching intent lacks the extra, and is forwarded as-is in
     * openResultActivity.
     */
    private long ramFree = 0L;      //内存盈余大小

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_cool_progress_layout);
        final Intent intent = getIntent();
        if (intent != null) {
            ramFree = intent.getLongExtra("ramfree", 0L);
        }

        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(getString(R.string.result_boost));

        final TextView textView = (TextView) findViewById(R.id.cpu_drop_title);
        textView.setText(getString(R.string.clean_icon_toast_layout_clean_no_ram2clean_title));
        final View optimizeTipsView = findViewById(R.id.cpu_drop_tips);
        // INVISIBLE rather than GONE, so the tips view still takes its layout space.
        optimizeTipsView.setVisibility(View.INVISIBLE);

        snowView = findViewById(R.id.cool_result_snow);
        checkView = findViewById(R.id.cool_result_check);
        textsView = findViewById(R.id.cool_result_texts);
        resultLayout = findViewById(R.id.cool_result_layout);

        findViewById(R.id.back).setOnClickListener(this);

        //如果任意一个动画需要的View为空, 则不再播放过场动画
        if (snowView == null || checkView == null || textsView == null) {
            // Without an enter animation no listener runs, so nothing posts the automatic
            // hand-off, and the screen then leaves only through the back key or back button.
            return;
        }

        //结果信息淡入
        ObjectAnimator alpha_texts = ObjectAnimator.ofFloat(textsView, View.ALPHA, 0f, 1f);
        alpha_texts.setDuration(600);
        //雪花图标水平翻转
        ObjectAnimator rotationY_snow = ObjectAnimator.ofFloat(snowView, View.ROTATION_Y, 0f, 180f);
        rotationY_snow.setDuration(600);
        // 翻转到一半之后, 雪花图标淡出
        ObjectAnimator alpha_snow = ObjectAnimator.ofFloat(snowView, View.ALPHA, 1f, 0f);
        // This fade starts at 300 ms, halfway through the 600 ms flip, when the snow icon has
        // turned 90 degrees and is edge-on. Because it lasts only 16 ms, about one frame, the swap
        // is not seen.
        alpha_snow.setDuration(16);
        alpha_snow.setStartDelay(300);

        //初始化白色对勾背景图的显示设置
        checkView.setAlpha(0f);
        // Starting the check at -180 degrees and invisible means it turns from -90 to 0 in the
        // second half while the snow turns from 90 to 180, so the two icons look like the two
        // faces of one card.
        checkView.setRotationY(-180f);
        //白色对勾背景图翻转
        ObjectAnimator rotationY_check = ObjectAnimator.ofFloat(
                checkView, View.ROTATION_Y, -180f, 0f);
        rotationY_check.setDuration(600);
        // 翻转到一半之后，白色对勾背景图显示
        ObjectAnimator alpha_check = ObjectAnimator.ofFloat(checkView, View.ALPHA, 0f, 1f);
        alpha_check.setDuration(16);
        alpha_check.setStartDelay(300);

        AnimatorSet animatorSet = new AnimatorSet();
        // All five animations run together, so the set ends at 600 ms, the longest child, and the
        // two 300 ms delays place the alpha swaps inside that span.
        animatorSet.playTogether(alpha_texts, rotationY_snow, alpha_snow,
                rotationY_check, alpha_check);
        enterAnimator = animatorSet;

        enterAnimator.addListener(this);
        enterAnimator.start();
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                openNextScreenAndFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        openNextScreenAndFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (enterAnimator != null) {
            // Listeners are removed before cancel so that cancelling does not reach
            // onAnimationCancel, which would call finish on a screen already being destroyed.
            enterAnimator.removeAllListeners();
            if (enterAnimator.isRunning()) {
                enterAnimator.cancel();
            }
        }
        if (exitAnimator != null) {
            exitAnimator.removeAllListeners();
            // isStarted, unlike isRunning, is also true while the exit set waits out its 320 ms
            // start delay.
            if (exitAnimator.isStarted()) {
                exitAnimator.cancel();
            }
        }
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        // Only the enter set has this listener, so this runs once, revealing the result layout as
        // the transition begins.
        resultLayout.setVisibility(View.VISIBLE);
    }

    //过场动画结束
    @Override
    public void onAnimationEnd(final Animator animator) {
        // stayTime is the full wait before the next screen opens, counted from the end of the
        // enter animation.
        final long stayTime = ResultScreenAdConfig.getInstance(getApplicationContext())
                .getLoadingPageDisplayMillis();
        if (checkView != null && textsView != null) {
            // The exit set waits 320 ms, spins the check for playTime, then shrinks and fades the
            // check and texts for another playTime, so it ends at stayTime. For example, stayTime
            // 2320 gives playTime 1000 and an end at 320 + 1000 + 1000 = 2320. A stayTime below
            // 320 makes playTime negative, which the animator refuses as a duration.
            final long playTime = (stayTime - 320) / 2;

            ObjectAnimator rotationY_check =
                    ObjectAnimator.ofFloat(checkView, View.ROTATION_Y, 0f, 360f);
            rotationY_check.setDuration(playTime);
            ObjectAnimator scaleX_check = ObjectAnimator.ofFloat(checkView, View.SCALE_X, 1f, 0f);
            // A start delay equal to playTime begins the shrink just as the 360 degree spin
            // completes.
            scaleX_check.setStartDelay(playTime);
            scaleX_check.setDuration(playTime);
            ObjectAnimator scaleY_check = ObjectAnimator.ofFloat(checkView, View.SCALE_Y, 1f, 0f);
            scaleY_check.setStartDelay(playTime);
            scaleY_check.setDuration(playTime);
            ObjectAnimator alpha_checkShrinkFade =
                    ObjectAnimator.ofFloat(checkView, View.ALPHA, 1f, 0f);
            alpha_checkShrinkFade.setStartDelay(playTime);
            alpha_checkShrinkFade.setDuration(playTime);
            ObjectAnimator alpha_textsShrinkFade =
                    ObjectAnimator.ofFloat(textsView, View.ALPHA, 1f, 0f);
            alpha_textsShrinkFade.setStartDelay(playTime);
            alpha_textsShrinkFade.setDuration(playTime);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(rotationY_check, scaleX_check, scaleY_check,
                    alpha_checkShrinkFade, alpha_textsShrinkFade);
            exitAnimator = animatorSet;
            exitAnimator.setStartDelay(320);
            animatorSet.start();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hand-off runs only if the screen is still open, since the back key or back
                // button may already have called openNextScreenAndFinish.
                if (!isFinishing()) {
                    openNextScreenAndFinish();
                }
            }
        }, stayTime);
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        // Reached only when the enter animation is cancelled while its listener is still attached;
        // onDestroy removes the listener before cancelling.
        finish();
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
    }

    /**
     * Always finishes this screen after choosing what to start. The checks run in this order: a
     * cached InterstitialAdLoader ad, then the screen-type strategy, then a valid full-screen ad,
     * then for strategy 2 a valid feed ad, and finally a lock guide.
     */
    private void openNextScreenAndFinish() {
        //本地缓存的插页
        if (InterstitialAdLoader.getInstance(getApplicationContext()).getCachedAd() != null) {
            // The result screen is started before the ad is shown, so closing the ad reveals the
            // result screen underneath.
            openResultActivity();
            InterstitialAdLoader.getInstance(getApplicationContext()).showAd(false);
            InterstitialAdLoader.getInstance(getApplicationContext()).loadBackHomeAd();
        } else {//展示插屏的位置
            int type = ResultScreenAdConfig.getInstance(getApplicationContext())
                    .getScreenTypeStrategy();
            boolean needLoadBackHomeAd = true;
            boolean needOverrideAnimation = true;
            //每次都展示结果页面
            if (type == 0) {
                // Strategy 0 skips every ad check but still preloads the back-home ad and applies
                // the grow-from-bottom transition below.
                openResultActivity();
            } else {
                CombinedInterstitial ad = BoostFullScreenInterstitialLoader
                        .getInstance(getApplicationContext()).getValidAd();
                if (ad != null) {
                    if (ad == null) {
                        needOverrideAnimation = true;
                    } else if (ad.type == 1) {
                        startActivity(new Intent(getApplicationContext(),
                                BoostResultScreenActivity.class));
                    } else {
                        // The ad's own listener is wrapped rather than dropped: each callback is
                        // passed on to it when it exists, and closing the ad also calls
                        // InterstitialAdLoader.showAd(true).
                        final CombinedInterstitial.InterstitialListener listener = ad.listener;
                        ad.listener = new CombinedInterstitial.InterstitialListener() {
                            @Override
                            public void onAdShown() {
                                if (listener != null) {
                                    listener.onAdShown();
                                }
                            }

                            @Override
                            public void onAdClicked() {
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                if (listener != null) {
                                    listener.onAdClosed();
                                }
                                InterstitialAdLoader.getInstance(
                                        BoostProgressActivity.this.getApplicationContext())
                                        .showAd(true);
                            }
                        };
                        ad.show();
                        //插屏自行展示, 不设置切换动画
                        needOverrideAnimation = false;
                    }
                } else {
                    if (type == 2 && BoostFeedNativeAdLoader
                            .getInstance(getApplicationContext()).getValidAd() != null) {
                        openResultActivity();
                    } else {
                        //锁屏引导: 0 不引导, 1 smart locker, 2 app locker
                        final boolean smartLockerEnabled = ActivityRouter
                                .getInstance(getApplicationContext()).isEnabled();
                        final boolean boolHasInitedAppLockerPassword = AppLockPasswordInitActivity
                                .isPasswordSet(getApplicationContext());
                        // With the locker enabled and a password set the result is 0, no guide,
                        // and with the locker off but a password set it is 1. With the locker on
                        // and no password it stays 2, and with both off Math.random picks 1 or 2
                        // with even odds.
                        int openWhichPage = 2;

                        if (smartLockerEnabled && boolHasInitedAppLockerPassword) {
                            openWhichPage = 0;
                        } else if (!smartLockerEnabled && boolHasInitedAppLockerPassword) {
                            openWhichPage = 1;
                        } else if ((!smartLockerEnabled || boolHasInitedAppLockerPassword)
                                && Math.random() > 0.5) {
                            openWhichPage = 1;
                        }
                        switch (openWhichPage) {
                            case 1:
                                //引导开启smart locker
                                final Intent smartLockerIntent = new Intent(getApplicationContext(),
                                        SmartLockerGuideActivity.class);
                                smartLockerIntent
                                        .putExtra("title", getString(R.string.result_boost));
                                startActivity(smartLockerIntent);
                                break;
                            case 2:
                                //引导开启app locker
                                final Intent appLockerIntent = new Intent(getApplicationContext(),
                                        AppLockerGuideActivity.class);
                                appLockerIntent.putExtra("title", getString(R.string.result_boost));
                                startActivity(appLockerIntent);
                                break;
                            default:
                                break;
                        }
                        // Choosing no guide leaves nothing to follow this screen, and the
                        // back-home ad preload is skipped as well.
                        if (openWhichPage == 0) {
                            needLoadBackHomeAd = false;
                        }
                    }

                }
            }
            if (needLoadBackHomeAd) {
                InterstitialAdLoader.getInstance(getApplicationContext()).loadBackHomeAd();
            }
            // False only after a self-showing ad; every other branch of this strategy path applies
            // the grow-from-bottom transition to the finish.
            if (needOverrideAnimation) {
                overridePendingTransition(R.anim.grow_from_bottom_short, R.anim.window_fade_out);
            }
        }
        finish();
    }

    /**
     * Passes ramFree under the same ramfree key this screen read, so the result list can show the
     * freed amount.
     */
    private void openResultActivity() {
        final Intent resultIntent = new Intent(getApplicationContext(), BoostResultActivity.class);
        resultIntent.putExtra("ramfree", ramFree);
        startActivity(resultIntent);
    }
}
