/*
 * Full-screen page that shows a QR code layout and closes when its back view is tapped.
 */
package com.miterix.clean.snsshare;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.miterix.clean.R;

public class QRCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1217367033);
        // Back only finishes this activity; nothing else is returned to the caller.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
    }
}
