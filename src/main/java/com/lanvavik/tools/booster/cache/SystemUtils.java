/*
 * Static helpers that guard platform calls: showing and dismissing dialogs, hiding the keyboard,
 * finding the SMS, home and input-method apps, reading /proc/meminfo, formatting byte counts,
 * whitelisting, custom toasts and a process check. Several methods catch exceptions and return
 * null, -1 or false instead of failing, so callers must handle those values. The memory readers
 * return kilobyte counts as /proc/meminfo lists them, while formatSize treats its input as bytes.
 */
package com.lanvavik.tools.booster.cache;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.miterix.clean.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.utils.SystemServiceUtil;
import org.interlaken.common.utils.WhitelistUtil;

@SuppressWarnings("deprecation")
public final class SystemUtils {
    /**
     * Shared formatter for formatSize, capped at two fraction digits; NumberFormat.getInstance
     * follows the default locale, so the decimal separator varies.
     */
    static private NumberFormat byteFormat;

    static {
        byteFormat = NumberFormat.getInstance();
        byteFormat.setMaximumFractionDigits(2);
    }

    /**
     * Shows the dialog unless it is null, already showing, or attached to an Activity that is
     * finishing. Any Throwable from show is swallowed, so a caller cannot tell whether the dialog
     * appeared.
     */
    public static void showDialogSafely(final Dialog dialog) {
        if (dialog != null) {
            try {
                final Context context = dialog.getContext();

                if (context != null && context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }

            } catch (Throwable e) {
            }
        }
    }

    /**
     * Mirrors showDialogSafely: it dismisses only a visible dialog, skips a dialog whose Activity
     * is finishing, and swallows any Throwable.
     */
    public static void dismissDialogSafely(final Dialog dialog) {
        if (dialog != null) {
            try {
                final Context context = dialog.getContext();

                if (context != null && context instanceof Activity) {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Flags 0 hides the keyboard for the given window token without conditions; failures are
     * ignored.
     */
    public static void hideSoftInput(Context context, IBinder windowToken) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(windowToken, 0);
        } catch (Throwable e) {
        }
    }

    /**
     * Calls Telephony.Sms.getDefaultSmsPackage by reflection, passing null as receiver since it is
     * static, and returns null if the lookup throws.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getDefaultSmsPackage(Context context) {
        String pkgName = null;

        try {
            pkgName = (String) Class.forName("android.provider.Telephony$Sms")
                    .getMethod("getDefaultSmsPackage", new Class[] {
                            Context.class
                    }).invoke(null, context);
        } catch (Exception e) {
        }
        return pkgName;
    }

    /**
     * On KitKat and later it asks the platform for the default SMS app. On older releases it scans
     * the activities that handle SENDTO on an empty smsto: URI.
     */
    public static String getSmsPackage(Context context) {
        String pkgName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pkgName = getDefaultSmsPackage(context);
        } else {
            Intent msgMminIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto",
                    "", null));
            PackageManager pm = context.getPackageManager();
            List<?> localList = pm.queryIntentActivities(msgMminIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);

            if (localList != null && localList.size() > 0) {
                for (Object o : localList) {
                    if (o != null) {
                        ResolveInfo localResolveInfo = (ResolveInfo) o;
                        List<IntentFilter> localArrayList = new ArrayList<IntentFilter>();
                        List<ComponentName> componenList = new ArrayList<ComponentName>();
                        // Fills componenList with the preferred activities this package has
                        // registered. The first handler with at least one is taken as the chosen
                        // SMS app, and null is returned when none has any.
                        pm.getPreferredActivities(localArrayList, componenList,
                                localResolveInfo.activityInfo.packageName);
                        if (componenList.size() > 0) {
                            pkgName = localResolveInfo.activityInfo.packageName;
                            break;
                        }
                    }
                }
            }
        }
        return pkgName;
    }

    /**
     * Returns the MemTotal value from /proc/meminfo, in kilobytes as the file reports it, or -1 on
     * error.
     */
    public static long getTotalMemory() {
        BufferedReader reader = null;
        long result = -1;

        try {
            final String fileName = "/proc/meminfo";
            reader = new BufferedReader(new FileReader(fileName));
            String strLine = null;

            while ((strLine = reader.readLine()) != null) {
                if (strLine.startsWith("MemTotal:")) {
                    break;
                }
            }
            // A line like "MemTotal:  3809412 kB" splits on runs of spaces into "MemTotal:",
            // "3809412" and "kB", so index 1 is the number. If no MemTotal line exists, strLine is
            // null here, the split throws and -1 is returned.
            String[] strArr = strLine.split(" +");
            result = Long.valueOf(strArr[1]);

        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Approximates available memory as MemFree + Buffers + Cached from /proc/meminfo, in
     * kilobytes, or -1 if any of the three is missing or cannot be parsed.
     */
    public static long getAvailableMemory() {
        BufferedReader reader = null;
        long result = -1;
        String strMenFree = null;
        String strBuffers = null;
        String strCached = null;

        try {
            final String fileName = "/proc/meminfo";
            reader = new BufferedReader(new FileReader(fileName));
            String strLine = null;

            int count = 0;
            // count tracks how many of the three target lines have been seen. Lines that match
            // none of them continue, and the loop breaks right after the third match, so the rest
            // of the file is not read.
            while ((strLine = reader.readLine()) != null) {
                if (strLine.startsWith("MemFree")) {
                    ++count;
                    String[] splits = strLine.split(" +");
                    strMenFree = splits[1];
                    if (count < 3) {
                        continue;
                    }
                } else if (strLine.startsWith("Buffers")) {
                    ++count;
                    String[] splits = strLine.split(" +");
                    strBuffers = splits[1];
                    if (count < 3) {
                        continue;
                    }
                } else if (strLine.startsWith("Cached")) {
                    ++count;
                    String[] splits = strLine.split(" +");
                    strCached = splits[1];
                    if (count < 3) {
                        continue;
                    }
                } else {
                    continue;
                }
                break;
            }
            // Long.valueOf(null) throws for any line never found, so a partial read ends in the
            // catch and keeps -1. For example, 100000 + 20000 + 300000 gives 420000.
            result = Long.valueOf(strMenFree) + Long.valueOf(strBuffers) + Long.valueOf(strCached);
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Picks the largest unit the size reaches, dividing by 1024 per step: 1536 gives 1.5KB and
     * 5242880 gives 5MB. Zero returns "0" with no unit, and negative values fall into the bytes
     * branch.
     */
    public static String formatSize(final long size) {
        if (size == 0) {
            return "0";
        } else if (size < (long) (1024)) {
            return size + "B";
        } else if (size < (long) (1024 * 1024)) {
            return byteFormat.format((float) size / (1024)) + "KB";
        } else if (size < (long) (1024 * 1024 * 1024)) {
            return byteFormat.format((float) size / (1024) / (1024)) + "MB";
        } else {
            return byteFormat.format((float) size / (1024) / (1024) / (1024)) + "GB";
        }
    }

    /**
     * Adds this app's own package to the whitelist when WhitelistUtil reports it absent.
     */
    public static void ensureSelfWhitelisted(Context context) {
        final String pkgName = context.getPackageName();

        if (!WhitelistUtil.isWhitelisted(context, pkgName, null)) {
            WhitelistUtil.addToWhitelist(context, pkgName);
        }
    }

    /**
     * Null or empty package names are ignored. The check takes procName into account, but the add
     * call takes only the package.
     */
    public static void ensureWhitelisted(Context context, final String pkgName,
            final String procName) {
        if (!TextUtils.isEmpty(pkgName)) {
            if (!WhitelistUtil.isWhitelisted(context, pkgName, procName)) {
                WhitelistUtil.addToWhitelist(context, pkgName);
            }
        }
    }

    /**
     * Builds the toast from R.layout.toast_layout, which must contain a TextView with id
     * toast_text, instead of the default toast view.
     */
    public static void showToast(Context context, CharSequence cs, int duration) {
        Toast toast = new Toast(context);
        View layout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toast_layout, null);
        ((TextView) layout.findViewById(R.id.toast_text)).setText(cs);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showToast(Context context, CharSequence cs) {
        showToast(context, cs, Toast.LENGTH_SHORT);
    }

    /**
     * Compares the names of all running app processes against the package name, not against the
     * calling process's own name, and returns true on the first exact match.
     */
    public static final boolean isMainProcess(Context context) {
        final ActivityManager am = (ActivityManager) SystemServiceUtil.getSystemService(context,
                Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        final int count = procs.size();
        for (int i = 0; i < count; ++i) {
            final ActivityManager.RunningAppProcessInfo ai = procs.get(i);
            if (ai.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists every activity that resolves MAIN/HOME, or returns null if the query throws.
     */
    private static List<ResolveInfo> queryHomeActivities(Context context) {
        List<ResolveInfo> ret = null;

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> localList = packageManager.queryIntentActivities(intent, 0);
            ret = localList;
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * Returns every installed input method known to InputMethodManager, or null on failure.
     */
    @TargetApi(18)
    private static List<InputMethodInfo> getInputMethods(Context context) {
        List<InputMethodInfo> ret = null;

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            ret = inputMethodManager.getInputMethodList();
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * True only when exactly one home activity resolves and it belongs to pkgName. With two or
     * more launchers installed it returns false even if pkgName is the user's choice.
     */
    public static boolean isDefaultLauncher(Context context, String pkgName) {
        boolean isDefault = false;
        List<ResolveInfo> resolveInfos = queryHomeActivities(context);

        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            if (resolveInfos.size() == 1) {
                ResolveInfo info = resolveInfos.get(0);

                if (info != null) {
                    if (info.activityInfo.packageName.equals(pkgName)) {
                        isDefault = true;
                    }
                }
            }
        }

        return isDefault;
    }

    /**
     * Same rule for keyboards: true only when exactly one input method is installed and it comes
     * from pkgName.
     */
    public static boolean isDefaultInputMethod(Context context, String pkgName) {
        boolean isDefault = false;

        List<InputMethodInfo> list = getInputMethods(context);

        if (list != null && !list.isEmpty()) {
            if (list.size() == 1) {
                InputMethodInfo info = list.get(0);
                if (info != null) {
                    if (info.getPackageName().equals(pkgName)) {
                        isDefault = true;
                    }
                }
            }
        }

        return isDefault;
    }
}
