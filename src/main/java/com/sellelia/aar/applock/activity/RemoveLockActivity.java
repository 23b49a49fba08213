/*
 * Confirmation screen for unlocking one app: it reads the package and display name from the
 * intent, shows a message, and on remove deletes that package from LockStatusStore's locked list.
 */
package com.sellelia.aar.applock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellelia.aar.applock.R;
import com.sellelia.aar.applock.f.LockStatusStore;

/**
 * Asks whether to stop locking the app of "extra_package_name" and removes it from the locked list.
 */
public class RemoveLockActivity extends Activity implements View.OnClickListener {
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applock_remove_lock);
        packageName = getIntent().getStringExtra("extra_package_name");
        String appName = getIntent().getStringExtra("extra_app_name");
        ((TextView) findViewById(R.id.m_text_message)).setText(
                getString(R.string.applock_text_remove_lock, appName != null ? appName : packageName));
        findViewById(R.id.m_btn_remove).setOnClickListener(this);
        findViewById(R.id.m_btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel, or a missing package, finishes without a result set, so the caller sees the
        // default cancelled result.
        if (v.getId() == R.id.m_btn_remove && packageName != null) {
            LockStatusStore.getInstance(this).removeLockedPackage(packageName);
            setResult(RESULT_OK);
        }
        finish();
    }
}
