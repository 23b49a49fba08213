// Stand-in for the app-lock module's lock-screen view controller: attempts left and the lockout
// after the last wrong one (countdown text, progress ring, hidden controls).
package com.sellelia.aar.applock.d;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.widget.CountDownRelative;
import com.sellelia.aar.applock.widget.RoundProgressBar;

public final class LockScreenViews {
    public static final int ATTEMPTS = 5;

    public final Context context;
    public final View forgotPasswordView;
    public final RoundProgressBar progressBar;
    public final RelativeLayout touchLayout;
    public final CountDownRelative iconCountdown;
    public final TextView timeText;
    public final View adCardView;
    public View forgotPassIcon;
    public TextView errorText;
    public boolean timerActive;
    public int attemptsLeft = ATTEMPTS;
    public CountDownTask countDownTask;
    public CountDownTimer countdownTimer;
    private int forgotVisibility = View.VISIBLE;

    /** Message 0 resumes a lockout; obj holds the seconds left. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                startLockout(((Integer) msg.obj) * 1000L);
            }
        }
    };

    public LockScreenViews(Context context, View forgotPasswordView, RoundProgressBar progressBar,
                           RelativeLayout touchLayout, CountDownRelative iconCountdown, ImageView appIcon,
                           TextView appName, TextView timeText, CardView adCardView, ImageView adIcon,
                           TextView adAppName) {
        this.context = context;
        this.forgotPasswordView = forgotPasswordView;
        this.progressBar = progressBar;
        this.touchLayout = touchLayout;
        this.iconCountdown = iconCountdown;
        this.timeText = timeText;
        this.adCardView = adCardView;
    }

    public void startLockout(final long millis) {
        if (!timerActive) {
            forgotVisibility = forgotPasswordView.getVisibility();
        }
        timerActive = true;
        if (forgotPassIcon != null) {
            forgotPassIcon.setVisibility(View.INVISIBLE);
        }
        forgotPasswordView.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.GONE);
        adCardView.setVisibility(View.GONE);
        LockTimer.setRemaining(context, millis);
        countDownTask = new CountDownTask(this, (int) (millis / 1000));
        countDownTask.start();
        countdownTimer = new CountDownTimer(millis, 100) {
            @Override
            public void onTick(long left) {
                progressBar.setProgress((int) (left / 100));
            }

            @Override
            public void onFinish() {
                progressBar.setProgress(0);
            }
        }.start();
    }

    void showSecondsLeft(int seconds) {
        if (errorText != null) {
            errorText.setText(context.getResources().getString(R.string.applock_text_lockout, seconds));
            errorText.setVisibility(View.VISIBLE);
        }
    }

    void endLockout() {
        timerActive = false;
        attemptsLeft = ATTEMPTS;
        countDownTask = null;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        LockTimer.setRemaining(context, 0);
        if (forgotPassIcon != null) {
            forgotPassIcon.setVisibility(View.VISIBLE);
        }
        forgotPasswordView.setVisibility(forgotVisibility);
        timeText.setVisibility(View.VISIBLE);
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
    }
}
