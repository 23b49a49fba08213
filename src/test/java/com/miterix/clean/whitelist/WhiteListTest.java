/*
 * Tests the protected-app screens and the process filter. UserWhiteListActivity lists the packages
 * on the OptimizerHelper list, removes the selected ones and returns them as "RecoverList". When
 * that list is empty, its perform button opens AddUserWhiteListActivity for a result; the picks
 * there are stored, returned as "AddedList" and then shown. ProcessFilterTask drops processes of
 * listed apps and prunes listed packages that are not installed. Lists fill asynchronously, so
 * each test polls with waitUntil before reading them.
 */
package com.miterix.clean.whitelist;

import static org.galvalor.sdk.MonitorProcess.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.common.async.TaskExecutors;
import com.miterix.clean.R;
import com.miterix.clean.taskmanager.ConfigTestSupport;
import com.miterix.clean.taskmanager.OptimizerHelper;

import org.galvalor.sdk.MonitorProcess.Condition;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        ConfigTestSupport.newProcess();
    }

    /**
     * Installs a package with only its name set, so the screens find it installed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Package names in the activity's items order.
     */
    private static List<String> packagesOf(AbsWhiteListActivity activity) {
        List<String> names = new ArrayList<>();
        for (WhiteListItem item : activity.items) {
            names.add(item.packageName);
        }
        return names;
    }

    @Test
    public void protectedAppsAreListedAndTheSelectedOnesRemoved() throws Exception {
        install("com.example.a");
        install("com.example.b");
        OptimizerHelper.addPackage(app, "com.example.a");
        OptimizerHelper.addPackage(app, "com.example.b");
        // Both packages are on the protected list before the screen opens.
        UserWhiteListActivity activity = Robolectric.buildActivity(UserWhiteListActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listView_white);
        // Polls until both rows are in the adapter.
        waitUntil(new Condition() {
            public boolean met() {
                return list.getAdapter().getCount() == 2;
            }
        });
        TextView perform = activity.findViewById(R.id.btn_perform);
        assertEquals(activity.getString(R.string.aos_8467cf4c), perform.getText().toString());
        // With nothing selected, the perform button is disabled.
        assertFalse(perform.isEnabled());

        // Selects row 0. The items then read b before a, and b is the one removed at perform.
        shadowOf(list).performItemClick(0);
        assertEquals(Arrays.asList("com.example.b", "com.example.a"), packagesOf(activity));
        assertTrue(perform.isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right_btn).getVisibility());
        // Runs main-looper work due within 500 ms before the click.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        perform.performClick();

        assertTrue(activity.isFinishing());
        // The screen returns RESULT_OK with the removed package in "RecoverList" and keeps only a
        // on the list.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Collections.singletonList("com.example.b"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("RecoverList"));
        assertEquals(Collections.singletonList("com.example.a"), OptimizerHelper.getListedPackages(app));
    }

    @Test
    public void emptyListAddsPickedAppsAndHandsThemBack() throws Exception {
        install("com.example.a");
        install("com.example.b");
        install("com.android.systemui");
        final UserWhiteListActivity user = Robolectric.buildActivity(UserWhiteListActivity.class).setup().get();
        waitUntil(new Condition() {
            public boolean met() {
                // With no protected apps, the empty view is shown.
                return user.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
            }
        });
        TextView perform = user.findViewById(R.id.btn_perform);
        assertEquals(user.getString(R.string.aos_9dc770f6), perform.getText().toString());
        perform.performClick();
        ShadowActivity.IntentForResult started = shadowOf(user).getNextStartedActivityForResult();
        // The empty list's perform button opens the add screen for a result with request code 1.
        assertEquals(1, started.requestCode);

        final AddUserWhiteListActivity add =
                Robolectric.buildActivity(AddUserWhiteListActivity.class, started.intent).setup().get();
        waitUntil(new Condition() {
            public boolean met() {
                return !add.items.isEmpty();
            }
        });
        List<String> offered = packagesOf(add);
        // the config's "group" apps are never offered
        assertFalse(offered.contains("com.android.systemui"));
        ListView list = add.findViewById(R.id.listView_white);
        // Rows are picked by their position in the offered list, so the order of the offered rows
        // does not matter.
        shadowOf(list).performItemClick(offered.indexOf("com.example.a"));
        shadowOf(list).performItemClick(offered.indexOf("com.example.b"));
        add.findViewById(R.id.btn_perform).performClick();
        Intent added = shadowOf(add).getResultIntent();
        // AddedList holds the picks in click order, and both are already stored before the result
        // goes back.
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), added.getStringArrayListExtra("AddedList"));
        assertEquals(2, OptimizerHelper.getListedPackages(app).size());

        // Delivering the add screen's result makes the user screen reload to two rows.
        shadowOf(user).receiveResult(started.intent, Activity.RESULT_OK, added);
        final ListView userList = user.findViewById(R.id.listView_white);
        waitUntil(new Condition() {
            public boolean met() {
                return userList.getAdapter().getCount() == 2;
            }
        });
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Back also returns the added packages as "AddedList".
        user.findViewById(R.id.back).performClick();
        assertEquals(Arrays.asList("com.example.a", "com.example.b"),
                shadowOf(user).getResultIntent().getStringArrayListExtra("AddedList"));
    }

    @Test
    public void filterTaskDropsProtectedAppsAndPrunesUninstalledOnes() throws Exception {
        install("com.example.a");
        OptimizerHelper.addPackage(app, "com.example.a");
        // This package is on the list but never installed.
        OptimizerHelper.addPackage(app, "com.example.gone");
        ProcessRunningInfo a = new ProcessRunningInfo();
        a.packageName = "com.example.a";
        ProcessRunningInfo b = new ProcessRunningInfo();
        b.packageName = "com.example.b";
        final List<List<ProcessRunningInfo>> results = new ArrayList<>();
        // The callback only collects what it receives; waitUntil polls until something has
        // arrived.
        new ProcessFilterTask(app, new ProcessFilterTask.ResultCallback() {
            @Override
            public void onResult(List<ProcessRunningInfo> kept) {
                results.add(kept);
            }
        }).executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR, Arrays.asList(a, b));
        waitUntil(new Condition() {
            public boolean met() {
                return !results.isEmpty();
            }
        });
        // a is protected and dropped, and b is kept. The uninstalled "com.example.gone" is pruned,
        // so only a stays listed.
        assertEquals(Collections.singletonList(b), results.get(0));
        assertEquals(Collections.singletonList("com.example.a"), OptimizerHelper.getListedPackages(app));
    }
}
