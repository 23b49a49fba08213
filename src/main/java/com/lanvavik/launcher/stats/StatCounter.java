package com.lanvavik.launcher.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.lanvavik.launcher.core.AppLooperHolder;
import com.miterix.clean.monitor.AccessibilityUtils;
import com.evlavio.global.utils.IntPrefWriter;

import java.lang.reflect.Field;
import java.util.List;

import org.homeplanet.prefs.PrefUtils;

/**
 * 统计计数器
 */
public class StatCounter {
    /**
     * All counters live in this one pref file, each keyed by the decimal string of its event id,
     * for example 10028 stored under "10028".
     */
    public static final String STAT_PREF = "stat_pref";

    // 设置项统计
    public static final int SETTINGS_BASE = 3000;
    /**
     * The id 3001 is never counted in prefs, and collectStats computes it on the spot.
     */
    public static final int SETTINGS_ACCESSIBILITY_ENABLED = SETTINGS_BASE + 1;

    public static final int BUG_API_SERVER_STATUS_FAIL = 801;
    public static final int BUG_API_SERVER_FAILED = 802;
    public static final int BUG_API_SERVER_EXCEPTION = 803;
    //  下载downloadapp文件超时
    public static final int BUG_API_SERVER_DOWNLOAD_TIMEOUT = 804;
    public static final int BUG_API_SERVER_DOWNLOAD_CHECK_FIEL_FAILED = 805;
    public static final int BUG_MOBVISTA_INIT_ERROR = 806;
    public static final int BUG_MOBVISTA_LOAD_WALL_ERROR = 807;

    //====================== 无障碍引导使用情况 ======================
    public static final int STOP_PROC_FAILURE = 10001;
    public static final int STOP_PROC_COUNT = 10002;
    public static final int ACCESSIBILITY_GUIDE_START = 10003;
    public static final int ACCESSIBILITY_GUIDE_ABORT = 10004;
    public static final int ACCESSIBILITY_GUIDE_SUCCESS = 10005;

    //====================== Booster使用情况 =======================
    public static final int ACTIVE_USER = 10;
    //诱导个数
    public static final int BOOSTER_CLICKED_SEDUCE_LAUNCHER = 10006;
    //快速加速个数
    public static final int BOOSTER_CLICKED_BOOST = 10007;
    //加速成功个数
    public static final int BOOST_SUCCESS = 10008;
    //加速失败个数
    public static final int BOOST_ABORT = 10009;

    //====================== 酷桌面推荐栏位 =========================
    public static final int DOWNLOAD_APUS_LAUNCHER = 10010;
    // 检查更新被点击次数
    public static final int FUNCITON_CLICK_UPDATE_COUNT = 10012;
    // 提交反馈被点击次数
    public static final int FUNCITON_CLICK_FEEDBACK_COUNT = 10011;
    // 评论被点击次数
    public static final int FUNCITON_CLICK_RATE_COUNT = 10013;
    //完成评论推荐的次数
    public static final int FUNCITON_RATE_DONE = 10017;

    //============= 用户白名单使用情况 ==========================
    public static final int USER_WHITELIST_ADD = 10014;
    public static final int USER_WHITELIST_DELETE = 10015;
    public static final int USER_WHITELIST_CANCEL = 10016;

    //====================== 其他App推荐栏位 =========================
    // 推荐apus clean 栏位显示次数
    public static final int RECOMMEND_DISPLAY_APUS = 10018;
    // 推荐通知栏栏位显示次数
    public static final int RECOMMEND_DISPLAY_NOTIFICATION = 10019;
    // 推荐手电筒显示次数
    public static final int RECOMMEND_DISPLAY_FLASHLIGHT = 10020;
    // 点击apus clean的下载
    public static final int RECOMMEND_DOWNLOAD_APUS = 10021;
    // 点击通知栏下载的次数
    public static final int RECOMMEND_DOWNLOAD_NOTIFICATION = 10022;
    // 点击手电筒的下载次数
    public static final int RECOMMEND_DOWNLOAD_FLASHLIGHT = 10023;

    //====================== BLACKCOMMAND==========================
    // 请求到黑名单数据了
    public static final int BLACK_CMDS_GOT_SUCCESS = 10024;
    // 应用黑名单配置成功了
    public static final int BLACK_CMDS_APPLY_SUCCESS = 10025;
    public static final int MOBVISITA_AD_WALL_CLICK = 10026;
    public static final int MOBVISITA_AD_WALL_RED_POINT_CLICK = 10027;

    //点击“一键清理”按钮
    public static final int FUNC_ONE_TAP_BOOST = 10028;
    //引导用户进入Booster功能
    public static final int FUNC_GUIDE_INTO_BOOSTER = 10029;
    //检测到有SU Command能执行的情况
    public static final int FUNC_HAS_SU = 10030;
    //用户选择同意Su Command对话框
    public static final int FUNC_GAIN_ROOT = 10031;
    public static final int FUNC_SHOW_GUIDE_INTO_BOOSTER = 10032;
    // 无ROOT权限，检测cpu温度无数据
    public static final int FUNC_NOT_GAIN_CPUTEMP = 10033;
    //显示更新通知
    public static final int FUNC_SHOW_UPGRADE_NOTIFY_COUNT = 10034;
    //手动检查版本时，收到服务端更新通知
    public static final int FUNC_ONRECEIVE_UPGRADE_BROADCAST_BY_MANUAL = 10035;
    //收到服务端更新通知
    public static final int FUNC_ONRECEIVE_UPGRADE_BROADCAST = 10036;
    // 通知更新弹框展示次数
    public static final int FUNC_SHOW_UPGRADE_DIALOG_COUNT = 10037;
    // 通知更新弹框点击下载按钮次数
    public static final int FUNC_CLICK_UPGRADE_DIALOG_DOWNLOAD_BTN = 10038;
    // 检测到开始新下载时网络环境错误
    public static final int FUNC_GURU_START_DOWNLOAD_NETWORK_UNKNOWN = 10039;
    public static final int FUNC_GURU_START_DOWNLOAD_NETWORK_ENV_ERR = 10040;
    // 任务正在运行时检测到网络环境错误
    public static final int FUNC_GURU_RUN_DOWNLOAD_NETWORK_UNKNOWN = 10041;
    public static final int FUNC_GURU_RUN_DOWNLOAD_NETWORK_ENV_ERR = 10042;
    // 点击系统底部通知栏，当前网络错误
    public static final int FUNC_GURU_RUNNING_DOWNLOAD_NETWORK_UNKNOWN = 10043;
    public static final int FUNC_GURU_RUNNING_DOWNLOAD_NETWORK_ENV_ERR = 10044;
    // 点击系统底部通知栏
    public static final int FUNC_CLICK_NOTIFY_UPGRADE_ICON = 10045;
    // 签名校验不一致
    public static final int FUNC_SIG_INVALID = 10046;

    //用户使用CPU那些用法
    public static final int FUNC_USE_FUNCTION = 10049;
    //使用一次CPU Cooldown功能的总数
    public static final int FUNC_USE_CPU_COOLDOWN = 10050;
    public static final int FUNC_FINISH_CPU_COOLDOWN = 10051;
    // 点击系统通知栏cpu cooldown
    public static final int FUNC_CPU_COOLDOWN_FROM_NOTIFICATION = 10052;
    public static final int FUNC_CPU_TEMP_ABNORMAL_LOW = 10053;
    public static final int FUNC_CPU_TEMP_ABNORMAL_HIGH = 10054;
    public static final int FUNC_CPU_TEMP_ABNORMAL = 10055;
    // cpu温度突然急剧变化
    public static final int FUNC_CPU_TEMP_CLIFF_ABNORMAL = 10056;
    // 从cpu cool down结果页点击boost按钮的次数
    public static final int FUNC_BOOST_FROM_CPU_RESULT = 10057;
    // cpu cool down结果页上展示
    public static final int FUNC_SHOW_BOOST_IN_CPU_RESULT = 10058;

    //广告
    public static final int FUNC_SHOW_ADS = 10059;
    public static final int FUNC_LOAD_ADS = 10060;
    public static final int FUNC_LOAD_ADS_SUCCESS = 10061;
    public static final int FUNC_LOAD_ADS_FAIL = 10062;
    public static final int FUNC_CLICK_ADS = 10063;
    public static final int FUNC_CLICK_CPU_ADS = 10064;
    public static final int FUNC_CLICK_BOOST_ADS = 10065;
    // 点击一键清理后 boost功能无缓存垃圾，广告位置无内容展示
    public static final int FUNC_CLICK_BOOSTNONE_ADS = 10066;
    //点击了白名单使用了
    public static final int FUNC_USE_WHITELIST_ON_RESULT = 10067;
    //显示cpu温度通知
    public static final int FUNC_SHOW_CPU_TEMP_NOTIFICATION = 10068;
    public static final int FUNC_CANT_FIND_FORCESTOP_BUTTONS = 10069;
    public static final int FUNC_ACCESSIBILITY_NO_NEED_CLICK_SURE_BTN = 10070;
    public static final int FUNC_ACCESSIBILITY_SHOW_CPU_TEMP_NOTIFICATION = 10071;
    // boost不够展示
    // boost不足广告展示 - 点击
    public static final int FUNC_CLICK_BOOST_NONE_TOP_ADS = 10072;
    // boost不足广告展示 - 点击
    public static final int FUNC_CLICK_BOOST_NONE_BOTTOM_ADS = 10073;
    // boost不足广告展示 - 显示
    public static final int FUNC_SHOW_BOOST_NONE_TOP_ADS = 10074;
    // boost不足广告展示 - 显示
    public static final int FUNC_SHOW_BOOST_NONE_BOTTOM_ADS = 10075;
    // boost不足广告展示 - 点击
    public static final int FUNC_CLICK_BOOST_NONE_TOP_RESULT = 10076;
    // 点击结束退出按钮统计
    public static final int FUNC_CLICK_OK_EXIT_ON_MAIN_SCREEN = 10077;
    //一键加速结果页广告
    public static final int FUNC_SHOW_BOOST_RESULT_TOP_ADS = 10078;
    public static final int FUNC_SHOW_BOOST_RESULT_BOOTOM_ADS = 10079;
    public static final int FUNCT_CLICK_BOOST_RESULT_TOP_ADS = 10080;
    public static final int FUNCT_CLICK_BOOST_RESULT_BOTTOM_ADS = 10081;
    //一键降温结果页广告
    public static final int FUNC_SHOW_CPU_COOLDOWN_RESULT_TOP_ADS = 10082;
    public static final int FUNC_SHOW_CPU_COOLDOWN_RESULT_BOTTOM_ADS = 10083;
    public static final int FUNC_CLICK_CPU_COOLDOWN_RESULT_TOP_ADS = 10084;
    public static final int FUNC_CLICK_CPU_COOLDOWN_RESULT_BOTTOM_ADS = 10085;
    //结果页广告
    public static final int FUNC_SHOW_BOOST_RESULT_ADS = 10086;
    public static final int FUNC_SHOW_CPU_COOLDOWN_ADS = 10087;
    public static final int FUNC_CLICK_QUICK_CHARGE_ADS = 10088;
    public static final int FUNC_CLICK_EMERGENCY_ADS = 10089;
    // CPU COOLER 结果页广告
    public static final int FUNC_CPU_COOLER_MOBV_PRELOAD = 10090;
    public static final int FUNC_CPU_COOLER_MOBV_LOAD_FAIL = 10091;
    public static final int FUNC_CPU_COOLER_MOBV_LOADED = 10092;
    public static final int FUNC_CPU_COOLER_MOBV_CLICK = 10093;
    public static final int FUNC_CPU_COOLER_MOBV_IMPRESSION = 10094;
    public static final int FUNC_CPU_COOLER_MOBV_NATIVE_REDIRECTION_SUCCEED = 10095;
    public static final int FUNC_CPU_COOLER_MOBV_NATIVE_REDIRECTION_FAIL = 10096;
    public static final int FUNC_CPU_COOLER_MOBV_NATIVE_START_DOWNLOAD = 10097;
    public static final int FUNC_CPU_COOLER_MOBV_NATIVE_DOWNLOAD_SUCCESS = 10098;
    // Clean 结果页广告
    public static final int FUNC_CLEARN_RESULT_MOBV_PRELOAD = 10099;
    public static final int FUNC_CLEARN_RESULT_MOBV_LOAD_FAIL = 10100;
    public static final int FUNC_CLEARN_RESULT_MOBV_LOADED = 10101;
    public static final int FUNC_CLEARN_RESULT_MOBV_CLICK = 10102;
    public static final int FUNC_CLEARN_RESULT_MOBV_IMPRESSION = 10103;
    public static final int FUNC_CLEARN_RESULT_MOBV_NATIVE_REDIRECTION_SUCCEED = 10104;
    public static final int FUNC_CLEARN_RESULT_MOBV_NATIVE_REDIRECTION_FAIL = 10105;
    public static final int FUNC_CLEARN_RESULT_MOBV_NATIVE_START_DOWNLOAD = 10106;
    public static final int FUNC_CLEARN_RESULT_MOBV_NATIVE_DOWNLOAD_SUCCESS = 10107;
    public static final int FUNC_CLICK_RUBBISH_RESULT_ADS = 10108;
    public static final int FUNC_SHOW_RUBBISH_RESULT_ADS = 10109;
    public static final int FUNC_SHOW_BOOST_IN_RUBBISH_RESULT = 10110;
    public static final int FUNC_BOOST_FROM_RUBBISH_RESULT = 10111;
    public static final int FUNC_SHOW_JUNK_NOTIFICATION = 10112;
    public static final int FUNC_ENTER_RUBBISH_CLEAN = 10113;
    public static final int FUNC_FINISH_RUBBISH_CLEAN = 10114;
    public static final int FUNC_ENTER_RUBBISH_CLEAN_THROUGH_NOTIFICATION = 10115;
    public static final int FUNC_LRUCACHE_CLEAR_EXCEPTION = 10116;
    public static final int FUNC_SCREEN_ON = 10117;
    public static final int FUNC_SCREEN_OFF = 10118;
    public static final int FUNC_APP_EXIT_BASE = 10119;
    /**
     * Ids from 10119 through 10139 form a range with named ends only. The ids in between get no
     * name in eventNames, but collectStats still reports them.
     */
    public static final int FUNC_APP_EXIT_END = 10139;
    //通知栏广告
    public static final int FUNC_NOTIFY_ADS_LOAD = 10147;
    public static final int FUNC_NOTIFY_ADS_LOADED = 10148;
    public static final int FUNC_NOTIFY_ADS_LOAD_FAIL = 10149;
    //通知栏显示
    public static final int FUNC_NOTIFY_ADS_NOTIFY = 10150;
    //广告点击次数
    public static final int FUNC_NOTIFY_ADS_CLICKED = 10151;
    //广告显示次数
    public static final int FUNC_NOTIFY_ADS_IMPRESSION = 10152;

    //clean notification广告
    public static final int FUNC_NOTIFY_CLEAN_ADS_LOAD = 10140;
    public static final int FUNC_NOTIFY_CLEAN_ADS_LOADED = 10141;
    public static final int FUNC_NOTIFY_CLEAN_ADS_LOAD_FAIL = 10142;
    public static final int FUNC_NOTIFY_CLEAN_ADS_CLICKED = 10143;
    public static final int FUNC_NOTIFY_CLEAN_ADS_IMPRESSION = 10144;
    // 显示风险应用通知
    public static final int FUNC_SHOW_RISK_NOTIFICATION = 10145;
    //卸载软件
    public static final int FUNC_UNINSTALL = 10146;
    //退出clean广告
    public static final int FUNC_EXIT_CONFIRM_ADS_LOAD = 10153;
    public static final int FUNC_EXIT_CONFIRM_ADS_LOADED = 10154;
    public static final int FUNC_EXIT_CONFIRM_ADS_LOAD_FAIL = 10155;
    public static final int FUNC_EXIT_CONFIRM_ADS_CLICKED = 10156;
    public static final int FUNC_EXIT_CONFIRM_ADS_IMPRESSION = 10157;
    public static final int FUNC_EXIT_CONFIRM_SHOW_DIALOG = 10158;
    //退出广告
    public static final int FUNC_BACK_SURPRISE_CLICK = 10159;
    public static final int FUNC_BACK_SURPRISE_CLOSE = 10160;
    public static final int FUNC_BACK_SURPRISE_LOAD = 10161;
    public static final int FUNC_BACK_SURPRISE_LOADED = 10162;
    public static final int FUNC_BACK_SURPRISE_IMPRESSION = 10163;
    public static final int FUNC_BACK_SURPRISE_LOAD_FAIL = 10164;
    //clean notification
    public static final int FUNC_NOTIFY_CLEAN_LOAD = 10165;
    public static final int FUNC_NOTIFY_CLEAN_LOADED = 10166;
    public static final int FUNC_NOTIFY_CLEAN_IMPRESSION = 10167;
    public static final int FUNC_NOTIFY_CLEAN_LOAD_FAIL = 10168;
    public static final int FUNC_NOTIFY_CLEAN_CLICK = 10169;
    public static final int FUNC_NOTIFY_CLEAN_SHOW_NOTIFY = 10170;
    public static final int FUNC_NOTIFY_CLEAN_RELOAD = 10171;
    public static final int FUNC_NOTIFY_CLEAN_LOADED_VIDEO_ADS = 10172;
    public static final int FUNC_NOTIFY_CLEAN_LOADED_NATIVE_ADS = 10173;
    //shuffle ad统计
    public static final int FUNC_SHUFFLE_CLICK_GENERAL_ICON = 10174;
    public static final int FUNC_SHUFFLE_CLICK_DOT_ICON = 10175;
    public static final int FUNC_SHUFFLE_CLICK_AD_ICON = 10176;
    public static final int FUNC_SHUFFLE_CLICK_ANIM_ICON = 10177;
    public static final int FUNC_SHUFFLE_OPEN = 10178;
    public static final int FUNC_SHUFFLE_LOAD_AD = 10179;
    public static final int FUNC_SHUFFLE_LOAD_FACEBOOK_SUCCESS = 10180;
    public static final int FUNC_SHUFFLE_LOAD_ADMOB_SUCCESS = 10181;
    public static final int FUNC_SHUFFLE_LOAD_UNION_SUCCESS = 10182;
    public static final int FUNC_SHUFFLE_LOAD_MYTARGET_SUCCESS = 10183;
    public static final int FUNC_SHUFFLE_LOAD_APPLOVIN_SUCCESS = 10184;
    public static final int FUNC_SHUFFLE_LOAD_AD_FAILED = 10185;
    public static final int FUNC_SHUFFLE_LOAD_AD_CLICKED = 10186;
    public static final int FUNC_SHUFFLE_LOAD_AD_IMPRESSION = 10187;
    public static final int FUNC_SHUFFLE_RELOAD = 10188;
    //按广告来源统计点击
    public static final int FUNC_NOTIFY_ADS_FACEBOOK_CLICK = 10189;
    public static final int FUNC_NOTIFY_ADS_ADMOB_CLICK = 10190;
    public static final int FUNC_NOTIFY_ADS_APP_LOVIN_CLICK = 10191;
    public static final int FUNC_NOTIFY_ADS_MY_TARGET_CLICK = 10192;
    public static final int FUNC_NOTIFY_CLEAN_ADS_FACEBOOK_CLICK = 10193;
    public static final int FUNC_NOTIFY_CLEAN_ADS_ADMOB_CLICK = 10194;
    public static final int FUNC_NOTIFY_CLEAN_ADS_APP_LOVIN_CLICK = 10195;
    public static final int FUNC_NOTIFY_CLEAN_ADS_MY_TARGET_CLICK = 10196;
    public static final int FUNC_SHUFFLE_ADS_FACEBOOK_CLICK = 10197;
    public static final int FUNC_SHUFFLE_ADS_ADMOB_CLICK = 10198;
    public static final int FUNC_SHUFFLE_ADS_APP_LOVIN_CLICK = 10199;
    public static final int FUNC_SHUFFLE_ADS_MY_TARGET_CLICK = 10200;
    public static final int FUNC_SHUFFLE_ADS_G3_CLICK = 10201;
    public static final int FUNC_NOTIFY_CLEAN_ADS_G3_CLICK = 10202;
    public static final int FUNC_NOTIFY_ADS_G3_CLICK = 10203;
    //返回键的使用
    public static final int FUNC_BACK_CLEAN_TOP_BUTTON_CLICK = 10204;
    public static final int FUNC_BACK_CPU_TOP_BUTTON_CLICK = 10205;
    public static final int FUNC_BACK_BOOST_TOP_BUTTON_CLICK = 10206;
    public static final int FUNC_BACK_CLEAN_SYSTEM_BACK_CLICK = 10207;
    public static final int FUNC_BACK_CPU_SYSTEM_BACK_CLICK = 10208;
    public static final int FUNC_BACK_BOOST_SYSTEM_BACK_CLICK = 10209;

    public static final int FUNC_GUIDE_APP_LOCKER_IMPRESSION = 10300;
    public static final int FUNC_GUIDE_SMART_LOCKER_IMPRESSION = 10301;
    public static final int FUNC_GUIDE_APP_LOCKER_USER_CLICK = 10302;
    public static final int FUNC_GUIDE_SMART_LOCKER_USER_CLICK = 10303;
    public static final int FUNC_ENTER_MAIN_PAGE_IMPRESSION = 10304;
    /**
     * This is the exclusive upper bound for both the name map and the collectStats loop over
     * 10001. A new FUNC_* id must stay below it, or this value must be raised.
     */
    public static final int FUNC_END = 10305;

    public static final int LIB_LOCKER_MODE_DEBUG_BASE = 26000;
    /**
     * The stat base and the debug base both start at 26000, so the collectStats range begins
     * there.
     */
    public static final int LIB_LOCKER_MODE_STAT_BASE = 26000;
    public static final int LIB_LOCKER_MODE_SETTING_BASE = 26100;
    public static final int LIB_LOCKER_MODE_FUNC_BASE = 26200;
    public static final int LIB_LOCKER_MODE_AD_BASE = 27200;
    public static final int LIB_LOCKER_MODE_END = 28000;
    /**
     * 临时用于显示的容器
     */
    private static SparseArray<String> eventNames = new SparseArray<String>();

    /**
     * 统计事件处理Handler
     */
    private static Handler handler;

    static {
        // 通过反射收集事件ID对应的常量名
        try {
            // The loop and the cast below are inside the try, so any reflection failure leaves
            // eventNames filled only up to the failing field. Non-int fields such as STAT_PREF are
            // skipped by the type check.
            Field[] fs = StatCounter.class.getDeclaredFields();
            Field f;
            int value;
            for (int i = 0; i < fs.length; i++) {
                f = fs[i];
                f.setAccessible(true);
                if ((f.getType()).equals(int.class)) {
                    value = (Integer) f.get(null);
                    // Only int fields from STOP_PROC_FAILURE (10001) up to but not including
                    // FUNC_END (10305) are named here. The 80x bug ids, SETTINGS_* and the
                    // LIB_LOCKER_* bases fall outside this range. If two constants share a value,
                    // the field read later replaces the earlier name.
                    if (value >= STOP_PROC_FAILURE && value < FUNC_END) {
                        eventNames.put(value, f.getName());
                    }
                }
            }
        } catch (Exception e) {
        }

        // This is outside the try, so the handler is created even when name collection fails.
        // Every counting call needs it to exist.
        handler = new StatHandler(AppLooperHolder.getWorkerThread().getLooper());
    }

    public static void recordEvent(int eventId) {
        addEventCount(eventId, 1);
    }

    /**
     * 累加统计事件数量
     *
     * @param eventId eventId
     * @param count   count
     */
    public static void addEventCount(int eventId, int count) {
        eventNames.get(eventId);
        // Message code 16 carries the event id in arg1 and the amount in arg2. Codes 16, 17 and 18
        // must match the cases in StatHandler.
        handler.sendMessage(handler.obtainMessage(16, eventId, count));
    }

    /**
     * 将统计事件数量设为1
     *
     * @param eventId eventId
     */
    public static void setEventCount(int eventId) {
        eventNames.get(eventId);
        // Code 17 overwrites the stored value with 1 whatever it held before, so repeating this
        // call never counts past 1.
        handler.sendMessage(handler.obtainMessage(17, eventId, 1));
    }

    /**
     * Found pairs are appended to results. The list is never cleared, so entries from earlier
     * calls stay in front.
     */
    public static void collectStats(Context context, List<String[]> results) {
        int count;
        // collectStats reads the prefs directly on the calling thread, not through the handler, so
        // increments still queued are not yet visible. This loop reads keys 801 through 807.
        for (int i = BUG_API_SERVER_STATUS_FAIL; i <= BUG_MOBVISTA_LOAD_WALL_ERROR; i++) {
            count = PrefUtils.getIntPref(context, STAT_PREF, String.valueOf(i), 0);
            if (count > 0) {
                results.add(new String[]{String.valueOf(i), String.valueOf(count)});
            }
        }

        // This covers 10001 through 10304, the same span as eventNames, plus unnamed ids inside
        // it.
        for (int i = 10001; i < FUNC_END; i++) {
            count = PrefUtils.getIntPref(context, STAT_PREF, String.valueOf(i), 0);
            if (count > 0) {
                results.add(new String[]{String.valueOf(i), String.valueOf(count)});
            }
        }

        // The 60x00 blocks are each inclusive at both ends, for example 60100..60170 gives 71
        // keys.
        for (int i = 60100; i <= 60170; i++) {
            count = PrefUtils.getIntPref(context, STAT_PREF, String.valueOf(i), 0);
            if (count > 0) {
                results.add(new String[]{String.valueOf(i), String.valueOf(count)});
            }
        }
        for (int i = 60200; i <= 60270; i++) {
            count = PrefUtils.getIntPref(context, STAT_PREF, String.valueOf(i), 0);
            if (count > 0) {
                results.add(new String[]{String.valueOf(i), String.valueOf(count)});
            }
        }
        for (int i = 60300; i <= 60370; i++) {
            count = PrefUtils.getIntPref(context, STAT_PREF, String.valueOf(i), 0);
            if (count > 0) {
                results.add(new String[]{String.valueOf(i), String.valueOf(count)});
            }
        }
        for (int i = 60400; i <= 60470; i++) {
            count = PrefUtils.getIntPref(context, STAT_PREF, String.valueOf(i), 0);
            if (count > 0) {
                results.add(new String[]{String.valueOf(i), String.valueOf(count)});
            }
        }

        // Both ends are inclusive, so this reads 2001 keys from 26000 to 28000.
        // LIB_LOCKER_MODE_DEBUG_BASE shares the start value 26000.
        for (int i = LIB_LOCKER_MODE_STAT_BASE; i <= LIB_LOCKER_MODE_END; i++) {
            count = PrefUtils.getIntPref(context, STAT_PREF, String.valueOf(i), 0);
            if (count > 0) {
                results.add(new String[]{String.valueOf(i), String.valueOf(count)});
            }
        }

        // This reads 6341 keys from 50000 to 56340 inclusive, one pref lookup each.
        for (int i = 50000; i <= 56340; i++) {
            count = PrefUtils.getIntPref(context, STAT_PREF, String.valueOf(i), 0);
            if (count > 0) {
                results.add(new String[]{String.valueOf(i), String.valueOf(count)});
            }
        }

        // This entry is always appended last, even when it is 0. Its value is taken live from the
        // accessibility state, not from STAT_PREF.
        results.add(new String[]{String.valueOf(SETTINGS_ACCESSIBILITY_ENABLED),
                String.valueOf(AccessibilityUtils.isAccessibilitySupported() &&
                        AccessibilityUtils.isAccessibilityServiceEnabled(context) ? 1 : 0)});
    }

    public static String formatStats(List<String[]> stats) {
        StringBuffer result = new StringBuffer();
        String[] pair = null;
        // The output is "id,count" pairs joined by "|". For example, [["10001","3"],["3001","1"]]
        // becomes "10001,3|3001,1". An empty list gives "". Only the first two elements of each
        // array are read.
        for (int i = 0; i < stats.size(); i++) {
            if (i > 0) {
                result.append("|");
            }
            pair = stats.get(i);
            result.append(pair[0]).append(",").append(pair[1]);
        }
        return result.toString();
    }

    public static void clearStats() {
        // This goes through the same queue as the counting messages. Increments sent before
        // clearStats are written first and then wiped, while increments sent after it survive.
        handler.sendEmptyMessage(18);
    }

    private static final class StatHandler extends Handler {

        public StatHandler(Looper l) {
            super(l);
        }

        @Override
        public final void handleMessage(Message msg) {
            String id;
            int countValue = 0;
            switch (msg.what) {
                case 16:
                    int eventId = msg.arg1;
                    // Counts below 1 are raised to 1, so addEventCount(id, 0) or addEventCount(id,
                    // -5) still adds one. The read, add and write run on this handler's single
                    // looper thread, so two calls for the same id cannot interleave and lose an
                    // increment.
                    int amount = Math.max(1, msg.arg2);
                    // With no context, the message is consumed and the event is dropped, not
                    // retried later.
                    if (AppLooperHolder.context != null) {
                        try {
                            id = String.valueOf(eventId);
                            countValue = PrefUtils.getIntPref(AppLooperHolder.context,
                                    StatCounter.STAT_PREF, id, 0);
                            // A sum past Integer.MAX_VALUE wraps to a negative value, and
                            // collectStats leaves out any key whose count is not positive.
                            countValue += amount;
                            IntPrefWriter.saveIntPref(AppLooperHolder.context, id,
                                    StatCounter.STAT_PREF, countValue);
                        } catch (Throwable t) {
                        }
                    }
                    break;

                case 17:
                    eventId = msg.arg1;
                    // This stores arg2 as it is, with no clamping. setEventCount always sends 1.
                    countValue = msg.arg2;
                    if (AppLooperHolder.context != null) {
                        try {
                            id = String.valueOf(eventId);
                            IntPrefWriter.saveIntPref(AppLooperHolder.context, id,
                                    StatCounter.STAT_PREF, countValue);
                        } catch (Throwable t) {
                        }
                    }
                    break;
                case 18:
                    if (AppLooperHolder.context != null) {
                        try {
                            // This removes every key in STAT_PREF in one step, including the
                            // 26000–28000, 50000–56340 and 60x00 ranges.
                            PrefUtils.clearPrefs(AppLooperHolder.context, StatCounter.STAT_PREF,
                                    null);
                        } catch (Throwable t) {
                        }
                    }
                    break;
            }
        }
    }
}
