/*
 * Finds apps that can receive a share and sends share intents to them. queryShareTargets asks the
 * package manager for ACTION_SEND activities of the text or image type and keeps only those whose
 * package is in the matching fixed list, sorted by display name. sendToPackage builds an
 * ACTION_SEND for one package, with per-package tweaks. shareWithChooser builds a similar intent
 * without naming a package. Both senders add FLAG_ACTIVITY_NEW_TASK and swallow start failures.
 */
package com.miterix.clean.snsshare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Helper class for get share targets.
 *
 */
public final class SnsShareHelper {

    // FB, 微信, 新浪微博, G+, Twitter, 邮箱，
    private static final String[] textSharePackages = new String[]{"com.facebook.katana", "com.tencent.mm",
            "com.sina.weibo", "com.google.android.apps.plus", "com.twitter.android", "com.android.email",
            "com.google.android.gm"};

    /**
     * Packages accepted as image share targets; matching is by exact package name.
     */
    private static final String[] imageSharePackages = new String[]{"com.facebook.katana",

            //Pinterest
            "com.pinterest",

            "com.path", "com.instagram.android",

            //推特
            "com.twitter.android"

    };

    /**
     * Retrieve all share apps
     *
     * @param context the given context
     * @param isImage is the content is a picture.
     */
    public static List<ResolveInfo> queryShareTargets(Context context, boolean isImage) {
        // The MIME type picks which receivers are listed, so an image query and a text query
        // return different sets.
        Intent picIntent = new Intent(Intent.ACTION_SEND);
        picIntent.setType(isImage ? "image/*" : "text/plain");
        List<ResolveInfo> infos = null;

        PackageManager pm = context.getPackageManager();
        infos = pm.queryIntentActivities(picIntent, 0);
        // Returns null, not an empty list, when nothing handles the intent; callers treat null as
        // no targets.
        if (infos == null || infos.isEmpty()) {
            return null;
        }
        final List<ResolveInfo> res = new ArrayList<>();

        final int N = infos.size();
        for (int i = 0; i < N; i++) {
            final ResolveInfo act = infos.get(i);
            if (act != null) {
                String pkg = act.activityInfo.packageName;

                // 屏蔽微信收藏
                if ("com.tencent.mm.ui.tools.AddFavoriteUI".equals(act.activityInfo.name)) {
                    continue;
                }
                // Each activity is kept at most once, because the break stops after the first
                // matching name. A package that exports several send activities can still appear
                // several times.
                if (isImage) {
                    for (String packageName : imageSharePackages) {
                        if (packageName.equals(pkg)) {
                            res.add(act);
                            break;
                        }
                    }
                } else {
                    for (String packageName : textSharePackages) {
                        if (packageName.equals(pkg)) {
                            res.add(act);
                            break;
                        }
                    }
                }
            }
        }

        // Sorts by the label shown to the user, in the order the grid displays it.
        Collections.sort(res, new ResolveInfo.DisplayNameComparator(pm));

        return res;
    }

    /**
     * Sends straight to one package; an empty or null package name does nothing.
     */
    public static void sendToPackage(Context context, String packageName, String message, String subject, Uri uri) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // A Uri makes this an image share, except for this one package, which keeps text/plain
            // while still getting the stream extra.
            if (uri != null) {
                //default image style share call
                if (!"com.google.android.apps.plus".equals(packageName)) {
                    intent.setType("image/*");
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            if (!TextUtils.isEmpty(subject)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }

            if (!TextUtils.isEmpty(message)) {
                // This package gets a fixed link as EXTRA_TEXT instead of the message; the message
                // still goes in the two extra keys below.
                if ("com.facebook.katana".equals(packageName)) {
                    intent.putExtra(Intent.EXTRA_TEXT, "http://share.example/app");
                } else {
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                }
                intent.putExtra("sms_body", message);
                intent.putExtra("content", message);
            }
            // Limits resolution to the chosen package, so no other app can handle the intent.
            intent.setPackage(packageName);
            // Needed because callers pass an application context, which cannot start an activity
            // without a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable tr) {
        }
    }

    /**
     * Sends the same kind of share without naming a package, so the system resolves it among all
     * matching apps.
     */
    public static void shareWithChooser(Context context, String message, String subject, Uri uri) {
        final boolean hasMsg = !TextUtils.isEmpty(message);
        final boolean hasSubject = !TextUtils.isEmpty(subject);
        Intent targetedShare = new Intent(Intent.ACTION_SEND);
        if (uri != null) {
            targetedShare.setType("image/*");
            targetedShare.putExtra(Intent.EXTRA_STREAM, uri);
            // The "sms_body" and "content" extras are added only for image shares, unlike
            // sendToPackage, which adds them whenever there is a message.
            if (hasMsg) {
                targetedShare.putExtra("sms_body", message);
                targetedShare.putExtra("content", message);
            }
        } else {
            targetedShare.setType("text/plain");
        }

        if (hasSubject) {
            targetedShare.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (hasMsg) {
            targetedShare.putExtra(Intent.EXTRA_TEXT, message);
        }

        // A new task is required when starting from a non-activity context; any start failure is
        // ignored.
        targetedShare.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(targetedShare);
        } catch (Exception e) {

        }
    }
}
