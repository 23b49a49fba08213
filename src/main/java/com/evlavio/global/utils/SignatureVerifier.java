/*
 * Compares the MD5 of the app's first signing certificate, as lowercase hex, against a fixed list
 * of digests. It also offers small PackageManager helpers that report installation and version
 * code for any package. Failures in every method end in false, null or 0 rather than an exception.
 */
package com.evlavio.global.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

public final class SignatureVerifier {
    // Hash values of valid signature digests
    private static final String[] knownSignatures = {"c04166ee6f19d6fd96a2b48717c0a9b0", "350148cb2542608fc28c7fb369ddfbb7"};

    /** Returns true if the app's signature digest is known and not one of the valid ones */
    public static boolean hasUnknownSignature(Context context) {
        // The result is true only when a digest was computed and it matches no list entry. A
        // missing digest or any exception gives false.
        try {
            final String signatureDigest = getSignatureHash(context, context.getPackageName());

            if (!TextUtils.isEmpty(signatureDigest)) {
                boolean equal = false;

                for (int i = 0; i < knownSignatures.length; i++) {
                    if (knownSignatures[i].equals(signatureDigest)) {
                        equal = true;
                        break;
                    }
                }

                return !equal;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /** Computes MD5 of first signature of certificate used to sign the package. */
    private static String getSignatureHash(Context context, String packageName) {
        // Returns null for an empty package name, a lookup failure, no signatures or a failed
        // digest; otherwise it returns a 32-character hex string.
        int i;
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;

            try {
                pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (Exception e) {
                return null;
            }

            if (pi == null) {
                return null;
            }

            Signature[] signatures = pi.signatures;

            if (signatures == null || signatures.length == 0) {
                return null;
            }

            // Only the first certificate is hashed, so further signatures are ignored.
            byte[] md5 = md5(signatures[0].toByteArray());

            if (md5 == null) {
                return null;
            }

            final String HEX_DIGITS = "0123456789abcdef";
            StringBuilder sb = new StringBuilder(2 * md5.length);

            // Each byte becomes two hex digits, high nibble first. The & 0x0f mask undoes sign
            // extension from the shift; for example, byte -93 (0xA3) gives 'a' then '3'.
            for (i = 0; i < md5.length; i++) {
                sb.append(HEX_DIGITS.charAt((md5[i] >> 4) & 0x0f));
                sb.append(HEX_DIGITS.charAt(md5[i] & 0x0f));
            }

            return sb.toString();
        }
        return null;
    }

    /** Calculate md5 of an array of byte */
    private static byte[] md5(byte[] bytes) {
        byte[] digest = null;
        if (bytes != null) {
            try {
                // If MD5 is unavailable, the exception is swallowed and null is returned.
                MessageDigest algorithm = MessageDigest.getInstance("MD5");
                algorithm.update(bytes);
                digest = algorithm.digest();
            } catch (Exception e) {
            }
        }
        return digest;
    }

    /**
     * Returns false for a null context or when the lookup throws, for example
     * NameNotFoundException for a package that is absent.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo!= null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns 0 when the package cannot be found or any other exception occurs.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
        }
        return 0;
    }
}
