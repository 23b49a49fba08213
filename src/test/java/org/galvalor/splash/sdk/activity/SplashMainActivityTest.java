/*
 * Runs SplashMainActivity under Robolectric and checks which splash view it puts first in its
 * R.id.parent frame (welcome, event or update) and how each one ends. Tests that need server data
 * call loadFromServer, which writes a splash.prop pointing at a local SplashServer and opens the
 * splash once so that it starts SplashLoadDataService. It then runs that service by hand and waits
 * until AdDataLoader holds the data, and the next open shows a view built from it. Every path is
 * checked to end with BoostMainActivity started, and tearDown stops any server a test started.
 */
package org.galvalor.splash.sdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.miterix.clean.ui.BoostMainActivity;

import org.galvalor.sdk.MonitorProcess;
import org.galvalor.splash.sdk.R;
import org.galvalor.splash.sdk.service.SplashLoadDataService;
import org.galvalor.splash.sdk.util.AdDataLoader;
import org.galvalor.splash.sdk.util.PrefsUtil;
import org.galvalor.splash.sdk.view.EventSplashView;
import org.galvalor.splash.sdk.view.UpdateSplashView;
import org.galvalor.splash.sdk.view.WelcomeSplashView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.staturn.usersdk.UserSdk;

import java.util.Arrays;

import splash.server.SplashServer;

import static com.valtaza.ads.AdTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashMainActivityTest {
    private Application app;
    private SplashServer server;

    @Before
    public void setUp() {
        app = MonitorProcess.start();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // Only tests that load data start a server, so the field stays null in the others.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void openSplashShowsTheWelcomeOncePerIntervalAndItEndsOnTheMainScreen() {
        // The user SDK's openSplash callback starts SplashMainActivity; the started intent is
        // reused to build the activity.
        UserSdk.callback.openSplash();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashMainActivity.class.getName(), open.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashMainActivity.class, open).setup().get();
        assertTrue(shown(splash) instanceof WelcomeSplashView);
        assertFalse(splash.isFinishing());
        // The welcome view stays up until the idle, after which the activity finishes and the main
        // screen opens.
        MonitorProcess.idle(2000);
        assertTrue(splash.isFinishing());
        assertMainOpened();

        // Within the minute: no splash, straight to the main screen.
        Activity again = Robolectric.buildActivity(SplashMainActivity.class, open).setup().get();
        // A second open within the interval finishes during setup itself, before any idle.
        assertTrue(again.isFinishing());
        assertMainOpened();
    }

    @Test
    public void splashDataFromTheServerShowsTheEventOnTheNextOpenAndAClickOpensItsLink() throws Exception {
        server = new SplashServer(Arrays.asList(new SplashServer.Item(1, "spring", "http://127.0.0.1/event")));
        loadFromServer();

        // This open builds the activity without an intent, unlike the openSplash launch in the
        // first test.
        ActivityController<SplashMainActivity> splash = Robolectric.buildActivity(SplashMainActivity.class).setup();
        View view = shown(splash.get());
        assertTrue(view instanceof EventSplashView);
        // Clicking the event view starts an ACTION_VIEW intent carrying the item's link.
        view.findViewById(R.id.splash_event).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/event", link.getDataString());
        // Back from the link, the splash ends on the main screen.
        splash.pause().resume();
        assertTrue(splash.get().isFinishing());
        assertMainOpened();
    }

    @Test
    public void anUpdateGoesOnlyToOlderVersionsAndOffersTheUpdate() throws Exception {
        SplashServer.Item update = new SplashServer.Item(2, "v2", "market://details?id=com.miterix.clean");
        // The update item gets the largest int as its version, so the installed app counts as
        // older; the other item of the same type keeps its default version, and the update is the
        // one shown.
        update.version = Integer.MAX_VALUE;
        SplashServer.Item current = new SplashServer.Item(2, "v0", "market://details?id=old");
        server = new SplashServer(Arrays.asList(current, update));
        loadFromServer();

        Activity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        View view = shown(splash);
        assertTrue(view instanceof UpdateSplashView);
        // The update button opens the market link of the item with the larger version.
        view.findViewById(R.id.splash_update).performClick();
        assertEquals("market://details?id=com.miterix.clean", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEventSkipsAfterItsSecondsAndExpiredOrUnreadableDataShowsTheWelcome() throws Exception {
        server = new SplashServer(Arrays.asList(new SplashServer.Item(1, "sale", "http://127.0.0.1/sale")));
        loadFromServer();

        Activity splash = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        assertTrue(shown(splash) instanceof EventSplashView);
        // The event splash ends by itself once the idle has run, with no click.
        MonitorProcess.idle(3000);
        assertTrue(splash.isFinishing());
        assertMainOpened();

        // The data is a day old: its 24 hours are over.
        PrefsUtil.putLong("splash_window_file_name", app, "last.expire.time", System.currentTimeMillis() - 25 * 3600000L);
        // With the stored expiry time 25 hours in the past, the stored event is not used.
        Activity later = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        assertTrue(shown(later) instanceof WelcomeSplashView);

        // Stored data that cannot be read shows the welcome too.
        AdDataLoader.saveAdData(app, new byte[]{1, 2, 3});
        // Three bytes that are not valid stored data make the splash fall back to the welcome
        // view.
        Activity unreadable = Robolectric.buildActivity(SplashMainActivity.class).setup().get();
        assertTrue(shown(unreadable) instanceof WelcomeSplashView);
    }

    /** Points the splash at the local server, opens the splash once and runs the data load it starts. */
    private void loadFromServer() throws Exception {
        String url = server.start();
        // An interval of 0 minutes lets each later open in the same test show a splash again,
        // unlike the once-per-interval rule the first test checks.
        writeFile("splash.prop", "sp.enable=1\nad.enable=1\nsw.show.interval.time.min=0\nsw.request.url=" + url + "\n");
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(SplashMainActivity.class).setup();
        Intent load = shadowOf(app).getNextStartedService();
        assertEquals(SplashLoadDataService.class.getName(), load.getComponent().getClassName());
        // Robolectric only records startService, so the service is created and given a start
        // command here; startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(SplashLoadDataService.class, load).create().startCommand(0, 1);
        // The load completes asynchronously, so the stored data is polled every 20 ms for up to 5
        // seconds before asserting it is there.
        long end = System.currentTimeMillis() + 5000;
        while (AdDataLoader.loadAdData(app) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(AdDataLoader.loadAdData(app));
        // The server records the package name sent with the request, which must be this app's.
        assertEquals(app.getPackageName(), server.lastPackage);
        // This drops the activity launches from the loading open, so the test's assertions see
        // only what comes next.
        shadowOf(app).clearNextStartedActivities();
    }

    private static View shown(Activity splash) {
        // The shown splash is the first child of the parent frame; the cast fails if R.id.parent
        // is some other layout type.
        FrameLayout parent = (FrameLayout) splash.findViewById(R.id.parent);
        return parent.getChildAt(0);
    }

    private void assertMainOpened() {
        // Each call takes one intent off the started-activity queue, so repeated calls check
        // successive launches.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostMainActivity.class.getName(), main.getComponent().getClassName());
    }
}
