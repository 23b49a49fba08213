/*
 * Robolectric tests walk the junk clean from the main screen's junk button to the result and guide
 * screens. Each tap builds a new main screen, so whether the button opens a scan or the recent
 * result depends on the "rubbish_last_clean_time" cooldown at that moment. Scanning runs off the
 * main thread, so the tests poll, sleeping and idling the main looper, until the clean button is
 * enabled or a next activity starts. Other tests check that DataSaveService writes a queued
 * CacheTask and a cache index, and that ItemReleaser runs releases on the main thread.
 */
package com.selritec.cache.scanner.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavio.global.utils.DefaultPrefs;
import com.lanvavik.clean.model.ReleasableItem;
import com.miterix.clean.R;
import com.miterix.clean.cpu.ui.AppLockerGuideActivity;
import com.miterix.clean.cpu.ui.SmartLockerGuideActivity;
import com.miterix.clean.ui.BoostMainActivity;
import com.selritec.cache.api.CleanServiceHolder;
import com.selritec.cache.store.CacheTask;
import com.selritec.cache.store.queue.CacheQueue;
import com.selritec.cache.support.CleanServiceImpl;
import com.selritec.cache.support.RubbishCleanResultActivity;
import com.selritec.cache.support.RubbishCleanResultScreenActivity;

import atlas.moses.view.AtlasInfoFlow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The junk clean, from the main screen's junk entry to the result screens.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    /**
     * A second app whose data directory installOther puts next to this app's own, holding cache
     * files the scan should find.
     */
    private static final String OTHER = "com.example.other";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void applicationRegistersTheCleanService() {
        assertTrue(CleanServiceHolder.getService() instanceof CleanServiceImpl);
    }

    @Test
    public void cleanTimeGateExpiresAfterTheCooldown() {
        long now = System.currentTimeMillis();
        assertTrue(CleanTimeChecker.isCleanTimeExpired(app));
        CleanServiceHolder.getService().getSettingsStore().putLongValue(app, "rubbish_last_clean_time", now);
        assertFalse(CleanTimeChecker.isCleanTimeExpired(app));
        // Junk, back out without a clean, Junk again: no cooldown, it scans afresh.
        DefaultPrefs.putLong(app, "rubbish_last_clean_time", 0);
        Robolectric.buildActivity(RubbishScanningActivity.class, tapJunk()).setup().pause().stop().destroy();
        assertEquals(RubbishScanningActivity.class.getName(), tapJunk().getComponent().getClassName());
        // A clean 5 min 1 s ago is past the cooldown.
        DefaultPrefs.putLong(app, "rubbish_last_clean_time", now - 5 * 60 * 1000L - 1000);
        assertTrue(CleanTimeChecker.isCleanTimeExpired(app));
        // A clean time one minute in the future also counts as expired.
        DefaultPrefs.putLong(app, "rubbish_last_clean_time", now + 60 * 1000L);
        assertTrue(CleanTimeChecker.isCleanTimeExpired(app));
    }

    @Test
    public void mainScreenScansThenShowsTheRecentResult() throws Exception {
        // 1000 bytes in this app's cache and 3000 in the other app's cache: 4000 bytes, which is
        // 4000 / 1024 = 3.906, shown as "3.91KB".
        File own = write(new File(app.getCacheDir(), "img/a.tmp"), 1000);
        File other = write(new File(installOther(), "cache/b.tmp"), 3000);
        // A running process for the other app (pid 4242), so the scan also lists it as a process
        // item.
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo(OTHER, 4242, new String[]{OTHER});
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(running));

        Intent scan = tapJunk();
        assertEquals(RubbishScanningActivity.class.getName(), scan.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(RubbishScanningActivity.class, scan).setup().get();
        TextView total = (TextView) screen.findViewById(R.id.junk_scan_total);
        waitFor(screen.findViewById(R.id.junk_scan_clean), total);
        assertEquals("3.91KB of junk found", total.getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.junk_scan_list);
        List<String> found = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            found.add(((JunkItem) list.getAdapter().getItem(i)).packageName);
        }
        // The other app twice: its cache folder and its running process.
        assertTrue(found.containsAll(Arrays.asList(app.getPackageName(), OTHER, OTHER)));
        // Exactly three items: this app's cache, the other app's cache folder and its process.
        assertEquals(3, found.size());
        // The scan leaves a CacheTask waiting in CacheQueue.pending.
        assertEquals(CacheTask.class, CacheQueue.pending.getClass());

        screen.findViewById(R.id.junk_scan_clean).performClick();
        // Cleaning also runs off the main thread; this polls up to 200 × 20 ms, about 4 s, for the
        // progress screen to start.
        Intent cleaned = null;
        for (int i = 0; i < 200 && cleaned == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            cleaned = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(cleaned);
        assertEquals(RubbishCleanProgressActivity.class.getName(), cleaned.getComponent().getClassName());
        // The size handed on is 1000 + 3000 = 4000 bytes.
        assertEquals(4000L, cleaned.getLongExtra("junk_size", -1));
        assertFalse(own.exists());
        // The shadow ActivityManager records the package passed to killBackgroundProcesses, here
        // the running other app.
        assertEquals(OTHER, shadowOf(am).getBackgroundPackage());
        assertFalse(other.exists());
        // The files go but cacheDir (the parent of "img") stays a directory.
        assertTrue(own.getParentFile().getParentFile().isDirectory());

        // Within the cooldown the junk entry shows the recent result instead of a scan.
        Intent recent = tapJunk();
        assertEquals(RubbishCleanProgressActivity.class.getName(), recent.getComponent().getClassName());
        // Within the cooldown the junk entry opens the result screen straight away, with size 0.
        assertEquals(0L, recent.getLongExtra("junk_size", -1));
    }

    @Test
    public void cleanedScreenShowsTheSizeThenHandsOnToAGuide() {
        ActivityController<RubbishCleanProgressActivity> controller = Robolectric.buildActivity(
                RubbishCleanProgressActivity.class, new Intent().putExtra("junk_size", 4000L)).setup();
        Activity screen = controller.get();
        assertEquals("3.91KB", ((TextView) screen.findViewById(R.id.junk_clean_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.junk_clean_tips).getVisibility());

        // Ten seconds of looper time covers the wait before the hand-off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // No ad fills, so the result strategy 2 ends on a feature guide titled with the junk module.
        assertTrue(next.getComponent().getClassName().equals(SmartLockerGuideActivity.class.getName())
                || next.getComponent().getClassName().equals(AppLockerGuideActivity.class.getName()));
        assertEquals(app.getString(R.string.junk_files), next.getStringExtra("title"));
        assertTrue(screen.isFinishing());

        Activity none = Robolectric.buildActivity(RubbishCleanProgressActivity.class,
                new Intent().putExtra("junk_size", 0L)).setup().get();
        assertEquals(app.getString(R.string.junk_clean_complete),
                ((TextView) none.findViewById(R.id.junk_clean_title)).getText().toString());
        assertEquals(View.GONE, none.findViewById(R.id.junk_clean_tips).getVisibility());
    }

    @Test
    public void resultFeedStopsAtItsHiddenStringsAndTheAdPageClosesWithoutAnAd() {
        Activity feed = Robolectric.buildActivity(RubbishCleanResultActivity.class,
                new Intent().putExtra("junk_size", 4000L)).setup().get();
        // The feed's ready callback stops at the summary card's hidden title (-1875442692) and
        // the session swallows it: the feed opens with no cards, and finish still closes it.
        AtlasInfoFlow flow = (AtlasInfoFlow) feed.findViewById(R.id.info_flow);
        assertTrue(flow.adapter.items.isEmpty());
        feed.findViewById(R.id.finish_btn).performClick();
        assertTrue(feed.isFinishing());
        // Built without extras and only created, the full-screen result page finishes during
        // onCreate.
        Activity page = Robolectric.buildActivity(RubbishCleanResultScreenActivity.class).create().get();
        assertTrue(page.isFinishing());
    }

    @Test
    public void dataSaveServiceSavesOnBothActions() throws Exception {
        File other = write(new File(installOther(), "cache/c.tmp"), 2048);
        DataSaveService service = Robolectric.buildService(DataSaveService.class).create().get();
        CacheTask task = new CacheTask("scan_query.dat");
        task.lines.add("1\t" + OTHER + "\t2048");
        CacheQueue.pending = task;
        service.onHandleIntent(new Intent("action_save_querydata"));
        assertTrue(task.saved);
        assertEquals(null, CacheQueue.pending);
        assertTrue(new File(app.getFilesDir(), "scan_query.dat").length() > 0);

        // The long-cache action writes cache_index.dat with package, canonical cache folder path
        // and size, tab-separated; here 2048 bytes in the other app's "cache" folder.
        service.onHandleIntent(new Intent("action_save_longcachetask"));
        String index = new String(java.nio.file.Files.readAllBytes(new File(app.getFilesDir(), "cache_index.dat").toPath()), "UTF-8");
        assertTrue(index.contains(OTHER + "\t" + other.getParentFile().getCanonicalPath() + "\t2048"));
    }

    @Test
    public void itemReleaserReleasesOnTheMainThread() throws Exception {
        final List<Thread> threads = new ArrayList<Thread>();
        final ReleasableItem item = new ReleasableItem() {
            @Override
            public void release(Context context) {
                threads.add(Thread.currentThread());
            }
        };
        item.holder = new ReleasableItem.Holder();
        item.holder.view = new View(app);
        Thread worker = new Thread() {
            @Override
            public void run() {
                ItemReleaser.releaseItems(app, new ArrayList<ReleasableItem>(Arrays.asList(item)));
            }
        };
        worker.start();
        worker.join();
        assertTrue(threads.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), threads);
        // After release the item's holder is cleared.
        assertEquals(null, item.holder);
    }

    /**
     * Builds a new main screen each call and returns the activity its junk button started, so the
     * destination reflects the current cooldown.
     */
    private Intent tapJunk() {
        Activity main = Robolectric.buildActivity(BoostMainActivity.class).setup().get();
        main.findViewById(R.id.junk_files).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The other app's data directory is a sibling of this app's own data directory, the parent of
     * filesDir, so the scanner can reach it on disk.
     */
    private File installOther() {
        File dataDir = new File(app.getFilesDir().getParentFile().getParentFile(), OTHER);
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = OTHER;
        ai.dataDir = dataDir.getPath();
        PackageInfo pi = new PackageInfo();
        pi.packageName = OTHER;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        return dataDir;
    }

    /**
     * Writes size zero bytes, creating parent folders first.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        return file;
    }

    /**
     * Polls up to 200 × 20 ms for the clean button to become enabled, then fails with the total
     * text if the scan never finished.
     */
    private static void waitFor(View enabled, TextView total) throws InterruptedException {
        for (int i = 0; i < 200 && !enabled.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("scan finished: " + total.getText(), enabled.isEnabled());
    }
}
