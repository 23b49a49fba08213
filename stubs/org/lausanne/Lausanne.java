// Stand-in for the Lausanne native security library: no native code is loaded; the signature hash is the MD5 of the app's signing certificate.
package org.lausanne;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public final class Lausanne {

    private static Lausanne instance;
    private final Context context;

    private Lausanne(Context context) {
        this.context = context;
    }

    public static synchronized void load(Context context, String libName) {
        if (instance == null) {
            instance = new Lausanne(context.getApplicationContext());
        }
    }

    public static synchronized Lausanne getInstance() {
        return instance;
    }

    public byte[] getSignatureHash() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (pi.signatures == null || pi.signatures.length == 0) {
                return null;
            }
            return MessageDigest.getInstance("MD5").digest(pi.signatures[0].toByteArray());
        } catch (Exception e) {
            return null;
        }
    }
}
