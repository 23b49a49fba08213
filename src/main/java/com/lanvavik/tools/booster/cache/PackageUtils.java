/*
 * Thin wrappers around PackageManager that return null instead of throwing: the installed-package
 * list, a package's info with or without signatures, and a hash of a package's first signature.
 * getSignatureHash needs info from getPackageInfoWithSignatures, because info fetched with flags 0
 * has no signatures and yields null.
 */
package com.lanvavik.tools.booster.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.List;

public final class PackageUtils {

    /**
     * Synchronized on the class, so concurrent callers fetch the list one at a time; any failure
     * returns null rather than an empty list.
     */
    public synchronized static List<PackageInfo> getInstalledPackages(Context context) {
        PackageManager pm   = context.getPackageManager();
        List<PackageInfo> packageInfoList = null;

        try {
            packageInfoList = pm.getInstalledPackages(0);

        } catch (Exception e) {

        }
        return packageInfoList;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        return packageInfo;
    }

    public static PackageInfo getPackageInfoWithSignatures(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception ignore) {
        }
        return packageInfo;
    }

    public static String getSignatureHash(final PackageInfo packageInfo) {
        String encodedSignature = null;

        if (packageInfo != null) {
            final Signature[] signatures = packageInfo.signatures;
            if (signatures != null && signatures.length > 0) {
                try {
                    // Only the first signature is hashed; a failure inside HashUtils is swallowed
                    // and leaves the result null.
                    encodedSignature = HashUtils.hash(signatures[0].toByteArray());
                } catch (Exception ignore) {
                }
            }
        }
        return encodedSignature;
    }
}
