package org.galvalor.splash.sdk.stark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The ad-network splash. Ads are not served in this build, so it goes straight on to the app.
 */
public class SplashStarkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent main = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (main != null) {
            startActivity(main);
        }
        finish();
    }
}
