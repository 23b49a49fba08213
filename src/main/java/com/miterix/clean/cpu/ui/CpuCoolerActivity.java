/*
 * Shows the list of hot processes before a CPU cool-down, or skips straight to the cool-down.
 * onCreate reads the temperature, the process list and the turbo flag from the intent; with no
 * processes it starts CpuCoolDownProgressActivity and closes. Otherwise it shows the process
 * count, ranks the temperature against two stored pivots into tempLevel, and lists the processes
 * sorted by CPU use. Both paths preload result-screen ads according to ResultScreenAdConfig's
 * strategy. tempLevel decides whether leaving exits directly or shows exitDialog, whose buttons
 * come back through onClick.
 */
package com.miterix.clean.cpu.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.miterix.clean.BoostViewInitializer;
import com.miterix.clean.R;
import com.miterix.clean.dialog.CleanHelper;
import com.miterix.clean.ui.BoostLauncher;
import com.miterix.clean.ui.MemoryListAdapter;
import com.miterix.clean.widget.HorizontalListView;
import com.selritec.cache.core.CacheManager;
import com.selritec.util.app.AppLabelUtils;
import com.valtaza.ads.ResultScreenAdConfig;
import com.valtaza.ads.interstitial.InterstitialAdLoader;
import com.valtaza.ads.loader.CpuResTopFeedLoader;
import com.valtaza.ads.loader.FullScreenLoader;
import com.evlavio.global.utils.DefaultPrefs;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CpuCoolerActivity extends ProcessBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private HorizontalListView listView;
    private TextView tipsView = null;
    private TextView boostButton = null;

    // 温度数据
    private float temperature = -1.0f;
    // 发热进程列表
    private List<ProcessRunningInfo> processes = null;

    private MemoryListAdapter adapter;

    private boolean showTurboBoost = false;

    private PackageManager packageManager = null;

    private View abnormalTempContainer;

    /**
     * Holds 0 when there is no temperature, 4 below the high pivot, 2 between the pivots and 1 at
     * or above the overheat pivot. Only 0 and 4 let handleExit leave without the dialog.
     */
    private int tempLevel = 0;

    private boolean kitKatOrAbove = false;

    /**
     * Created lazily by handleExit and reused after that; its left and right buttons reach onClick
     * as btn_left and btn_right.
     */
    CleanHelper exitDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_cool_layout);

        packageManager = getPackageManager();

        kitKatOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        findViewById(R.id.back).setOnClickListener(this);

        Intent intent = getIntent();

        if (intent != null) {
            // Defaults to -1 when the temperature extra is missing, which later maps to tempLevel
            // 0.
            temperature = intent.getFloatExtra("temp", -1);
            processes = intent.getParcelableArrayListExtra("pkgs");
            showTurboBoost = intent.getBooleanExtra("showTurboBoost", false);
        }

        if (processes == null || processes.size() == 0) {
            // This forwarding passes only showTurboBoost, not the temperature or the process list.
            Intent cpuDownIntent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
            cpuDownIntent.putExtra("showTurboBoost", showTurboBoost);
            startActivity(cpuDownIntent);
            finish();
            // finish() does not end onCreate, so the ad preloading below still runs after the
            // cool-down screen is started.
            InterstitialAdLoader.getInstance(getApplicationContext()).loadAfterFlashAd();
            // Strategy 2 loads the full-screen and top-feed ads, 1 only full-screen, 0 only
            // top-feed; any other value loads neither.
            int screenType = ResultScreenAdConfig.getInstance(getApplicationContext()).getScreenTypeStrategy();
            if (screenType == 2) {
                FullScreenLoader.getInstance(getApplicationContext()).load();
                CpuResTopFeedLoader.getInstance(getApplicationContext()).load();
            } else if (screenType == 1) {
                FullScreenLoader.getInstance(getApplicationContext()).load();
            } else if (screenType == 0) {
                CpuResTopFeedLoader.getInstance(getApplicationContext()).load();
            }
        } else {
            tipsView = (TextView) findViewById(R.id.tips);
            // Puts the process count in the tip as highlighted text, for example "3" for three
            // processes.
            SpannableStringBuilder ssb = UiUtils.createHighlightedText(CpuCoolerActivity.this,
                    -1972883109, 0, processes.size() + "");
            tipsView.setText(ssb);

            boostButton = (TextView) findViewById(R.id.boost);
            boostButton.setOnClickListener(this);
            BoostViewInitializer.initView(boostButton);

            abnormalTempContainer = findViewById(R.id.abnormal_temp_container);

            /* 取得当前温度状态 */
            Context context = getApplicationContext();
            float temp = temperature;
            // The pivots come from int prefs that default to 48 and 56. For example, 50 gives
            // level 2, 60 gives 1, 40 gives 4 and -1 gives 0.
            float tempHigh = DefaultPrefs.getInt(context, "sp_key_cpu_temp_high_pivot", 48);
            float tempWarning = DefaultPrefs.getInt
                    (context, "sp_key_cpu_temp_overheat_pivot", 56);
            if (temp <= 0)   //无法取得温度数值
            {
                tempLevel = 0;
            } else if (temp < tempHigh)   /**< 温度 < 高端警戒线 */
            {
                tempLevel = 4;
            } else if (temp < tempWarning)      /**< 高端警戒线 <= 温度 < 警戒线 */ {
                tempLevel = 2;
            } else /**< 温度 >= 警戒线 */ {
                tempLevel = 1;
            }

            /* 处理没有温度检测器的情况 */
            switch (tempLevel) {
                // Case 0 has no break and shares case 4's code, so both an unknown and a normal
                // temperature set the other button text.
                case 0:
                    // no heat sensor
                case 4: {
                    // reset string
                    boostButton.setText(-1363638925);
                }
                break;
                default:
                    break;


            }

            // Sorts the intent's list in place before the adapter is built, so the list shows the
            // sorted order.
            sortProcesses();
            listView = (HorizontalListView) findViewById(R.id.listview);
            listView.setOnItemClickListener(this);
            adapter = new MemoryListAdapter(this, processes);
            // Hides the memory figure in each list item.
            adapter.showMemory = false;
            listView.setAdapter(adapter);

            InterstitialAdLoader.getInstance(getApplicationContext()).loadAfterFlashAd();
            int screenType = ResultScreenAdConfig.getInstance(getApplicationContext()).getScreenTypeStrategy();
            if (screenType == 2) {
                FullScreenLoader.getInstance(getApplicationContext()).load();
                CpuResTopFeedLoader.getInstance(getApplicationContext()).load();
            } else if (screenType == 1) {
                FullScreenLoader.getInstance(getApplicationContext()).load();
            } else if (screenType == 0) {
                CpuResTopFeedLoader.getInstance(getApplicationContext()).load();
            }

            // 非正常体温提示
            float temperature = this.temperature > 0 ? this.temperature : 37.5f;
            TextView abnormalTempTitle = (TextView) findViewById(R.id.abnormal_temp_text);
            abnormalTempTitle.setText(Html.fromHtml(getString(R.string.booster_main_cpu_cooler,
                    String.format("%.1f", temperature))).toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                handleExit();
                break;

            case R.id.btn_left:
                // Dialog's left button closes the dialog, opens the boost main screen and ends
                // this one.
                SystemUtils.dismissDialogSafely(exitDialog);
                BoostLauncher.startBoostMain(getApplicationContext(), -1);
                finish();
                break;

            case R.id.btn_right: {
                // Dialog's right button does the same as the boost button, after closing the
                // dialog.
                SystemUtils.dismissDialogSafely(exitDialog);
                Intent intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
                intent.putExtra("temp", temperature);
                intent.putParcelableArrayListExtra("pkgs", (ArrayList) processes);
                intent.putExtra("showTurboBoost", showTurboBoost);
                startActivity(intent);
                finish();
                break;
            }

            case R.id.boost: {
                // Passes the temperature, the sorted list and the turbo flag on to the cool-down
                // screen, then closes this one.
                Intent intent = new Intent(getApplicationContext(), CpuCoolDownProgressActivity.class);
                intent.putExtra("temp", temperature);
                intent.putParcelableArrayListExtra("pkgs", (ArrayList) processes);
                intent.putExtra("showTurboBoost", showTurboBoost);
                startActivity(intent);
                finish();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    private void handleExit() {
        // 如果温度数据是 无法取得 或者 正常，那么直接退出。
        if (tempLevel == 4 || tempLevel == 0) {
            BoostLauncher.startBoostMain(getApplicationContext(), -1);

            finish();
        } else   // 弹出对话框，告知一下对方，不要撤退
        {
            // The dialog is built and wired once; later exits show the same instance again.
            if (exitDialog == null) {
                exitDialog = new CleanHelper(this);
                exitDialog.setDefaultMessage();
                exitDialog.setLeftListener((View.OnClickListener) this);
                exitDialog.setRightListener((View.OnClickListener) this);
            }
            SystemUtils.showDialogSafely(exitDialog);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the cache manager and closes exitDialog if it exists, so no dialog outlives the
        // activity.
        CacheManager.getInstance().release();
        SystemUtils.dismissDialogSafely(exitDialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 进程排序
     */
    private void sortProcesses() {

        // 加载app的label
        for (ProcessRunningInfo process : processes) {
            // Each process gets its label from AppLabelUtils; if the lookup throws or returns
            // null, the package name is used instead.
            process.label = getAppLabel(process.packageName);
        }

        // 排序
        Comparator<ProcessRunningInfo> comparator = new RunningInfoComparator();
        // Collections.sort is stable, so processes with equal CPU use keep their order from the
        // intent.
        Collections.sort(processes, comparator);
    }

    private String getAppLabel(String pkgName) {
        String label = null;

        try {
            label = AppLabelUtils.getLabel(getApplicationContext(), pkgName);
        } catch (Exception e) {
            // nothing to do
        }

        return label != null ? label : pkgName;
    }

    /**
     * 按占用从高到低排序
     */
    private final class RunningInfoComparator implements Comparator {
        private final Collator collator = Collator.getInstance();

        public RunningInfoComparator() {
            collator.setStrength(Collator.PRIMARY);
        }

        @Override
        public final int compare(Object obj1, Object obj2) {
            ProcessRunningInfo info1 = (ProcessRunningInfo) obj1;
            ProcessRunningInfo info2 = (ProcessRunningInfo) obj2;
            // Subtracts the two values so that higher CPU use comes first. For example, info1 at
            // 30 and info2 at 10 gives -20, which puts info1 ahead.
            return info2.cpuUsage - info1.cpuUsage;
        }
    }
}
