/*
 * Screen for choosing installed apps to add to the package list kept through OptimizerHelper.
 * queryItems, run by the base class off the main thread, drops packages already listed or named in
 * the stored config's "group" entry. It also drops system apps whose first running process hosts
 * more than one package, and returns user apps before system apps. Row taps toggle selection and
 * keep selectedCount, the perform button and the summary in step. Perform stores each selected
 * package, shows a count toast, and finishes with the added names as the "AddedList" result extra.
 */
package com.miterix.clean.whitelist;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.tools.booster.cache.PackageUtils;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.miterix.clean.R;
import com.miterix.clean.taskmanager.OptimizerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.interlaken.common.utils.SystemServiceUtils;

/**
 * 白名单添加界面
 */
public class AddUserWhiteListActivity extends AbsWhiteListActivity {

    /**
     * Package names added by perform, returned to the caller under "AddedList".
     */
    private ArrayList<String> addedList = new ArrayList<>();
    /**
     * Number of rows with selected set; only onItemClick changes it.
     */
    private int selectedCount;
    private ActivityManager activityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityManager = (ActivityManager) SystemServiceUtils.getSystemService(getApplicationContext(), Context.ACTIVITY_SERVICE);
    }

    @Override
    public final void setupTitle(TextView titleView) {
        titleView.setText(this.getString(R.string.aos_2d0262ff));
    }

    @Override
    public final void setupEmptyView(TextView emptyView) {
        emptyView.setText(this.getString(R.string.aos_825bcb27));
    }

    @Override
    public final void setupSummary(TextView summaryView) {
        summaryView.setText(this.getString(R.string.aos_a4f02aa7));
    }

    @Override
    public final void setupPerformButton(TextView performButton) {
        performButton.setText(this.getString(R.string.aos_9dc770f6));
    }

    @Override
    public final void setupRightImage(ImageView rightButton) {
        // Hides the whole right button, so onAddClicked is not reached by a tap on this screen.
        findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAddClicked() {
        // ignore
    }

    @Override
    public final void onBackClicked() {
        finish();
    }

    @Override
    public final void onPerformClicked() {
        int count = 0;

        if (this.items != null && this.items.size() > 0) {
            WhiteListItem itemView;
            for (int i = 0, size = items.size(); i < size; i++) {
                itemView = items.get(i);
                // Each selected package is written to the store right away, one addPackage call
                // per package.
                if (itemView.selected) {
                    addedList.add(itemView.packageName);
                    ++count;
                    OptimizerHelper.addPackage(getApplicationContext(), itemView.packageName);
                }
            }
        }

        if (count > 0) {
            // Example: with 3 rows selected the string "3" fills the format; no toast appears when
            // nothing was selected.
            String sendStr = String.format(Locale.US, getString(R.string.aos_ae8ace1a), String.valueOf(count));
            SystemUtils.showToast(getApplicationContext(), sendStr);
        }
        Intent intent = new Intent();
        // The extra is left out when nothing was added, yet the result code is RESULT_OK in both
        // cases.
        if (addedList != null && addedList.size() > 0) {
            intent.putStringArrayListExtra("AddedList", addedList);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WhiteListItem itemView = this.items.get(position);
        String sendStr;

        if (itemView != null) {
            // Toggling keeps selectedCount equal to the number of selected rows, e.g. selecting
            // two rows then clearing one leaves 1.
            if (itemView.selected) {
                itemView.selected = false;
                --selectedCount;
            } else {
                itemView.selected = true;
                ++selectedCount;
            }

            this.adapter.notifyDataSetChanged();
        }


        // Perform is enabled only while at least one row is selected; at 0 the summary returns to
        // its default text.
        setPerformEnabled(selectedCount > 0);
        if (selectedCount > 0) {
            sendStr = String.format(Locale.US, getString(R.string.aos_726cd157), String.valueOf(selectedCount));
            this.summaryView.setText(sendStr);
        } else {
            this.summaryView.setText(this.getString(R.string.aos_a4f02aa7));
        }

    }

    /**
     * True for a built-in app that has been updated; paired with isSystemApp so such apps are
     * grouped as system apps.
     */
    private static boolean isUpdatedSystemApp(PackageInfo pkg) {
        return (pkg.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    private static boolean isSystemApp(PackageInfo packageInfo) {
        int flags = packageInfo.applicationInfo.flags;
        return (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Linear scan that needs a non-null list, as the stored package list read in queryItems is
     * used here.
     */
    private static boolean listContains(List<String> list, String key) {
        boolean ret = false;
        int sz = list.size();
        for (int i = 0; i < sz; i++) {
            final String value = list.get(i);
            if (key.equals(value)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Same scan, but a null list counts as not containing the key, which covers a config with no
     * "group" entry.
     */
    private static boolean listContainsSafe(List<String> list, String key) {
        boolean ret = false;

        if (list != null) {
            int sz = list.size();
            for (int i = 0; i < sz; i++) {
                final String value = list.get(i);
                if (key.equals(value)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    // Returns the package count of the first running process that hosts the package, or 1
    private static int countProcessesForPackage(List<ActivityManager.RunningAppProcessInfo> processes, String packageName) {
        int count = 1;
        // A null process list counts as empty, giving 1.
        int sz = processes == null ? 0 : processes.size();
        for (int i = 0; i < sz; i++) {
            ActivityManager.RunningAppProcessInfo pInfo = processes.get(i);
            if (pInfo != null) {
                String[] packageNames = pInfo.pkgList;
                int num = packageNames.length;
                for (int n = 0; n < num; n++) {
                    String thisPackageName = packageNames[n];
                    if (thisPackageName.equals(packageName)) {
                        // Example: a process whose pkgList holds 3 names including packageName
                        // returns 3, even if a later process also hosts it.
                        return num;
                    }
                }
            }
        }

        return count;
    }

    @Override
    protected final List<WhiteListItem> queryItems() {
        WhiteListItem itemView;

        List<WhiteListItem> list00 = new ArrayList<>(); // 用户应用列表
        List<WhiteListItem> list01 = new ArrayList<>(); // 系统应用列表


        List<PackageInfo> packageInfoList = PackageUtils.getInstalledPackages(getApplicationContext());
        List<String> savedList = OptimizerHelper.getListedPackages(getApplicationContext());
        // loadItems runs from super.onCreate before onCreate assigns activityManager, so this
        // thread may still see null and fetches the service itself.
        if (activityManager == null) {
            activityManager = (ActivityManager) SystemServiceUtils.getSystemService(getApplicationContext(), Context.ACTIVITY_SERVICE);
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        Map<String, ?> mapAutoStart = OptimizerHelper.readStoredConfig(getApplicationContext());
        // The stored config's "group" value is read as a list of package names that are also left
        // out.
        List<String> allowList = (List<String>) mapAutoStart.get("group");

        if (packageInfoList != null && packageInfoList.size() > 0) {

            for (int i = 0, size = packageInfoList.size(); i < size; i++) {

                final PackageInfo pkg = packageInfoList.get(i);

                final int processCount = countProcessesForPackage(runningApps, pkg.packageName);

                // Example: a system app found in a running process with 2 packages gives 2 and is
                // skipped; one not running gives 1 and stays listed.
                if ((isSystemApp(pkg) || isUpdatedSystemApp(pkg)) && processCount > 1) {
                    continue;
                }

                if (listContains(savedList, pkg.packageName) || listContainsSafe(allowList, pkg.packageName)) {
                    continue;
                }

                itemView = new WhiteListItem();
                itemView.packageName = pkg.packageName;
                itemView.selected = false;

                if (isSystemApp(pkg) || isUpdatedSystemApp(pkg)) {
                    list01.add(itemView);
                } else {
                    list00.add(itemView);
                }
            }
        }

        // User apps come first, then system apps, each in installed-list order.
        List<WhiteListItem> retval = new ArrayList<>();
        retval.addAll(list00);
        retval.addAll(list01);
        return retval;
    }
}
