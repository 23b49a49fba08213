/*
 * Shows a themed loading spinner while AdLauncher runs the campaign passed in the intent, then
 * closes the activity when the launch calls back through onFinished or when the activity stops.
 * The finished flag makes sure finish, and the cancel in onStop, run at most once.
 */
package com.tools.g3.loading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tools.g3.AdCallback;
import com.tools.g3.AdCampaign;
import com.tools.g3.AdLauncher;
import com.tools.g3.R;
import com.tools.g3.widget.AVLoadingIndicatorView;

public class LoadingActivity extends Activity implements AdCallback {
    private boolean finished;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_activity);
        final AVLoadingIndicatorView loadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        final ThemeResources themeResources = ThemeResources.getInstance(this);
        // The indicator color is looked up by name in the theme package's resources rather than
        // this app's R.
        loadingIndicatorView.setIndicatorColor(themeResources.resources.getColor(
                themeResources.resources.getIdentifier("indicator_color", "color", themeResources.packageName)));
        final Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or a campaign under "UnionAdCampaign", nothing is launched and the
            // activity finishes at once.
            AdCampaign campaign = (AdCampaign) intent.getSerializableExtra("UnionAdCampaign");
            if (campaign != null) {
                AdLauncher.launch(this, campaign, this);
                return;
            }
            finished = true;
            finish();
        } else {
            finished = true;
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping before the callback cancels the launch and then finishes. After onFinished the
        // flag is already set, so cancel is skipped.
        if (!finished) {
            finished = true;
            AdLauncher.cancel(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onFinished() {
        // Ignores the callback if onStop or onCreate has already finished the activity.
        if (!finished) {
            finished = true;
            finish();
        }
    }
}
