/*
 * Lock screen on top of AppLockBaseActivity: start routes to password set-up when none exists,
 * otherwise opens this screen with NO_PACKAGE, and the unlock button checks the input against
 * LockStatusStore. A match calls the base's unlockAndFinish, and a miss calls its updateCountdown.
 */
package com.sellelia.aar.applock.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.c.LockConstants;
import com.sellelia.aar.applock.d.LockTimer;
import com.sellelia.aar.applock.f.LockStatusStore;

/**
 * The lock screen: the password unlocks the package of "extra_data"; a wrong one uses up an attempt.
 */
public class AppLockPasswordActivity extends AppLockBaseActivity {
    private EditText passwordInput;

    /** The menu entry: set-up first, then the app lock asks for its own password. */
    public static void start(Activity activity) {
        if (!AppLockPasswordInitActivity.isPasswordSet(activity)) {
            AppLockPasswordInitActivity.start(activity);
            return;
        }
        Intent intent = new Intent(activity, AppLockPasswordActivity.class);
        intent.putExtra("extra_data", LockConstants.NO_PACKAGE);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.applock_password_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        passwordInput = (EditText) findViewById(R.id.m_edit_password);
        findViewById(R.id.m_btn_unlock).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While LockTimer reports a lockout, taps on unlock are ignored and the input is left as
        // typed.
        if (v.getId() != R.id.m_btn_unlock || LockTimer.isLocked(this)) {
            return;
        }
        String password = passwordInput.getText().toString();
        // The field is cleared before the check, so each attempt starts empty whether it succeeds
        // or fails.
        passwordInput.setText("");
        if (LockStatusStore.getInstance(this).checkPassword(password)) {
            unlockAndFinish();
        } else {
            updateCountdown();
        }
    }
}
