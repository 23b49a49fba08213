/*
 * Shows a see-through dialog with two buttons. Either button closes it, and only the open-locker
 * button first switches the charging locker on through ActivityRouter.
 */
package org.galvalor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.galvalor.sdk.R;
import org.galvalor.sdk.router.ActivityRouter;

/**
 * A see-through dialog that offers to turn the charging locker on.
 */
public class TransparentGuideActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sl_enable_locker_dialog);
        findViewById(R.id.open_locker).setOnClickListener(this);
        findViewById(R.id.close_guide).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open_locker) {
            // Close-guide leaves the locker switch as it was.
            ActivityRouter.getInstance(this).setEnabled(true);
        }
        finish();
    }
}
