/*
 * Password set-up screen plus static helpers that read the lock state from LockStatusStore. The
 * confirm button validates the two fields in order and stores the password only when both checks
 * pass, then finishes with RESULT_OK.
 */
package com.sellelia.aar.applock.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.f.LockStatusStore;

/**
 * Sets the app-lock password: entered twice, at least four digits.
 */
public class AppLockPasswordInitActivity extends Activity implements View.OnClickListener {
    /**
     * A password of 3 characters is rejected, and one of 4 is accepted.
     */
    static final int MIN_LENGTH = 4;

    private EditText passwordInput;
    private EditText confirmInput;
    private TextView hintText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AppLockPasswordInitActivity.class));
    }

    public static boolean isPasswordSet(Context context) {
        // Both helpers read straight from the store, so they reflect a password saved by this
        // screen.
        return LockStatusStore.getInstance(context).isPasswordSet();
    }

    public static boolean isAppLockEnabled(Context context) {
        return LockStatusStore.getInstance(context).isLockEnabled();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_password_init);
        passwordInput = (EditText) findViewById(R.id.m_edit_password);
        confirmInput = (EditText) findViewById(R.id.m_edit_confirm);
        hintText = (TextView) findViewById(R.id.m_text_hint);
        findViewById(R.id.m_btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String password = passwordInput.getText().toString();
        // Length is checked first: "12" shows the too-short hint even when the confirmation
        // differs.
        if (password.length() < MIN_LENGTH) {
            hintText.setText(R.string.applock_text_too_short);
        } else if (!password.equals(confirmInput.getText().toString())) {
            hintText.setText(R.string.applock_text_mismatch);
        } else {
            LockStatusStore.getInstance(this).setPassword(password);
            // The result code reaches a caller only if it started this screen for a result;
            // start() uses plain startActivity.
            setResult(RESULT_OK);
            finish();
        }
    }
}
