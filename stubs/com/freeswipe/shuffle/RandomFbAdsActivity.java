// Stand-in for the shuffle-ads module's ad page: with no ad to show it closes at once.
package com.freeswipe.shuffle;

import android.app.Activity;
import android.os.Bundle;

import com.freeswipe.shuffle.ads.ShuffleCallbacks;

public class RandomFbAdsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ShuffleCallbacks.listener != null) {
            ShuffleCallbacks.listener.onEnter();
            ShuffleCallbacks.listener.onExit();
        }
        finish();
    }
}
