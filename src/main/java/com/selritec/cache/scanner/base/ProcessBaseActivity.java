package com.selritec.cache.scanner.base;

import android.app.Activity;
import android.os.Bundle;

import com.selritec.cache.api.CleanServiceHolder;

/**
 * Base of the junk screens: tells the clean service while a screen is open.
 */
public class ProcessBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CleanServiceHolder.getService().trackPageVisit(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CleanServiceHolder.getService().reportPageView(this);
    }
}
