/*
 * Shows the end of a clean. The result layout fades in over 1500 ms with the formatted junk size
 * or a completion text, then the check mark spins, shrinks and fades while the texts fade. After a
 * delay taken from the clean service, the activity passes the size to showCleanResult and
 * finishes. Back, the back button and leaving the screen cut this short, and onDestroy cancels any
 * animation or delayed hand-off still pending.
 */
package com.selritec.cache.scanner.base;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.selritec.cache.R;
import com.selritec.cache.api.CleanServiceHolder;
import com.selritec.cache.util.StorageUtils;

public class RubbishCleanProgressActivity extends ProcessBaseActivity
        implements Animator.AnimatorListener, View.OnClickListener {
    private View checkView;
    private ObjectAnimator fadeAnimator = null;
    private Animator exitAnimator = null;
    private View resultLayout = null;
    private TextView titleView = null;
    private TextView tipsView = null;
    /**
     * Created on the UI thread, so the delayed hand-off posted in onAnimationEnd runs there.
     */
    private Handler handler = new Handler();
    /**
     * Bytes cleaned, read from the "junk_size" extra; it is 0 when the extra is absent, which
     * selects the completion text instead of a size.
     */
    private long junkSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_clean_result_layout);

        Intent intent = getIntent();

        if (intent != null) {
            junkSize = intent.getLongExtra("junk_size", 0);
        }

        resultLayout = findViewById(R.id.junk_clean_result_layout);
        titleView = (TextView) findViewById(R.id.junk_clean_title);
        tipsView = (TextView) findViewById(R.id.junk_clean_tips);
        checkView = findViewById(R.id.junk_clean_result_check);

        findViewById(R.id.back).setOnClickListener(this);

        // With nothing cleaned, the layout starts partly visible at 0.2 alpha; otherwise it fades
        // in from fully transparent.
        float startAlpha = (junkSize > 0) ? 0.0f : 0.2f;
        fadeAnimator = ObjectAnimator.ofFloat(resultLayout, "alpha", startAlpha, 1.0f);
        fadeAnimator.setDuration(1500);
        fadeAnimator.addListener(this);
        fadeAnimator.start();

        String sizeText;
        if (junkSize > 0) {
            sizeText = StorageUtils.formatBytes(junkSize);
            titleView.setText(sizeText);
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
            titleView.setText(R.string.junk_clean_complete);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.back:
                // Every exit path passes the same junkSize on, so the next screen gets the same
                // figure.
                showCleanResult(this, junkSize);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showCleanResult(this, junkSize);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop keeps this screen out of the back stack once it is hidden.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (fadeAnimator != null) {
            // Listeners are removed before cancel because cancelling an animator also calls
            // onAnimationEnd, which would otherwise start the exit animation and post the hand-off
            // for a destroyed activity.
            fadeAnimator.removeAllListeners();
            if (fadeAnimator.isRunning()) {
                fadeAnimator.cancel();
            }
        }

        if (exitAnimator != null) {
            exitAnimator.removeAllListeners();
            if (exitAnimator.isRunning()) {
                exitAnimator.cancel();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        resultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

        // The value returned by getAvailableStorage is used as the total time in milliseconds
        // before the hand-off, and the exit animation is fitted inside it.
        long delay = CleanServiceHolder.getService().getAvailableStorage();

        if (checkView != null && titleView != null) {
            // The 320 ms set delay is subtracted and the rest is split into two equal phases. For
            // a delay of 1000, duration is 340: the spin runs from 320 to 660 ms and the shrink
            // and fades from 660 to 1000 ms, ending as the hand-off fires.
            long duration = (delay - 320) / 2;

            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(
                    checkView, View.ROTATION_Y, 0, 360);
            rotationAnim.setDuration(duration);

            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(checkView, View.SCALE_X, 1f, 0f);
            scaleXAnim.setStartDelay(duration);
            scaleXAnim.setDuration(duration);

            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(checkView, View.SCALE_Y, 1f, 0f);
            scaleYAnim.setStartDelay(duration);
            scaleYAnim.setDuration(duration);

            ObjectAnimator checkViewAlphaAnim = ObjectAnimator.ofFloat(
                    checkView, View.ALPHA, 1f, 0f);
            checkViewAlphaAnim.setStartDelay(duration);
            checkViewAlphaAnim.setDuration(duration);

            ObjectAnimator titleAlphaAnim = ObjectAnimator.ofFloat(
                    titleView, View.ALPHA, 1f, 0f);
            titleAlphaAnim.setStartDelay(duration);
            titleAlphaAnim.setDuration(duration);

            ObjectAnimator tipsViewAlphaAnim = ObjectAnimator.ofFloat(
                    tipsView, View.ALPHA, 1f, 0f);
            tipsViewAlphaAnim.setStartDelay(duration);
            tipsViewAlphaAnim.setDuration(duration);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(rotationAnim, scaleXAnim, scaleYAnim,
                    checkViewAlphaAnim, titleAlphaAnim, tipsViewAlphaAnim);
            exitAnimator = set;
            exitAnimator.setStartDelay(320);
            set.start();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when the user has already left through back, since that path called
                // showCleanResult itself.
                if (!isFinishing()) {
                    showCleanResult(RubbishCleanProgressActivity.this, junkSize);
                    finish();
                }
            }
        }, delay);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    /**
     * Passes the context and cleaned size to the clean service's showInterstitialThenResult.
     */
    public static void showCleanResult(Context ctx, long cleanSize) {
        CleanServiceHolder.getService().showInterstitialThenResult(ctx, cleanSize);
    }
}
