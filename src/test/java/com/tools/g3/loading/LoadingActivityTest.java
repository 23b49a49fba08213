/*
 * Robolectric tests check that the loading screen finishes itself when a campaign brings no ad,
 * and when no campaign extra is given at all.
 */
package com.tools.g3.loading;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tools.g3.AdCampaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void campaignWithoutFillClosesTheLoadingScreen() {
        // A campaign with only an id, passed under "UnionAdCampaign", gets no fill, so the screen
        // closes once set up.
        AdCampaign campaign = new AdCampaign();
        campaign.id = "c1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("UnionAdCampaign", campaign);
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noCampaignFinishesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        // Without the extra the screen finishes during onCreate.
        assertTrue(Robolectric.buildActivity(LoadingActivity.class, intent).create().get().isFinishing());
    }
}
