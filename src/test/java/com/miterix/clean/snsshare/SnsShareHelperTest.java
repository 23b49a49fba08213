/*
 * Tests SnsShareHelper against share targets registered on Robolectric's package manager. A target
 * is an ACTION_SEND resolve entry for a MIME type; the test checks which entries the helper offers
 * and in what order, then reads the intents it starts from the application's started-activity
 * queue.
 */
package com.miterix.clean.snsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SnsShareHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * nonLocalizedLabel gives the entry a label without any resource; the entry is keyed to an
     * ACTION_SEND intent with the given type, which is what the helper's query has to match.
     */
    private void addShareTarget(String type, String packageName, String activity, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        info.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
    }

    @Test
    public void offersTheKnownShareAppsSortedAndSendsToThePickedOne() {
        // With nothing registered yet, the query yields null, not an empty list.
        assertNull(SnsShareHelper.queryShareTargets(app, false));
        addShareTarget("text/plain", "com.twitter.android", "com.twitter.Share", "Twitter");
        addShareTarget("text/plain", "com.google.android.gm", "com.google.Compose", "Gmail");
        addShareTarget("text/plain", "com.example.notes", "com.example.Share", "Notes");
        addShareTarget("text/plain", "com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI", "Favorites");

        List<String> offered = new ArrayList<>();
        for (ResolveInfo info : SnsShareHelper.queryShareTargets(app, false)) {
            offered.add(info.activityInfo.packageName);
        }
        // Only two of the four registered entries are offered: the notes app and the favourites
        // activity are dropped, and the remaining two come back in this order.
        assertEquals(java.util.Arrays.asList("com.google.android.gm", "com.twitter.android"), offered);

        SnsShareHelper.sendToPackage(app, "com.twitter.android", "Boost your phone", "Clean", null);
        // Each getNextStartedActivity call takes one intent off the queue, so the chooser intent
        // read later is not this one.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.twitter.android", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertEquals("Boost your phone", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Clean", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        // with fewer than two targets the dialog hands over to the system's own choice
        SnsShareHelper.shareWithChooser(app, "Boost your phone", "Clean", null);
        sent = shadowOf(app).getNextStartedActivity();
        // No package is set, leaving the pick to the system.
        assertNull(sent.getPackage());
        assertEquals("Boost your phone", sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
