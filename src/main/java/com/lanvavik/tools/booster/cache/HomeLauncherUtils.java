/*
 * Returns the package of the home activity the user last chose, or null on any failure. It reaches
 * the hidden system package manager through reflection on AppGlobals. It then calls
 * IPackageManager.getLastChosenActivity with a MAIN/HOME intent, that intent's resolved type and
 * MATCH_DEFAULT_ONLY.
 */
package com.lanvavik.tools.booster.cache;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.lang.reflect.Method;

public final class HomeLauncherUtils {
    public static String getDefaultHomePackage(Context context) {
        try {
            Intent localIntent = new Intent("android.intent.action.MAIN");
            localIntent.addCategory("android.intent.category.HOME");
            localIntent.setComponent(null);

            localIntent.setFlags(localIntent.getFlags() & ~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            Class localClass = Class.forName("android.app.AppGlobals");
            Method localMethod = localClass.getMethod("getPackageManager", new Class[0]);
            // getPackageManager is static, so invoke ignores the receiver argument passed to it.
            Object localObject = localMethod.invoke(localClass, new Object[0]);
            Method packageMethod = Class.forName("android.content.pm.IPackageManager").getMethod(
                    "getLastChosenActivity",
                    new Class[] {
                            Intent.class, String.class, Integer.TYPE
                    }
                    );
            Object[] arrayObject = new Object[3];
            arrayObject[0] = localIntent;
            arrayObject[1] = localIntent.resolveTypeIfNeeded(context.getContentResolver());
            arrayObject[2] = Integer.valueOf(PackageManager.MATCH_DEFAULT_ONLY);

            ResolveInfo localresolveInfo = (ResolveInfo) packageMethod.invoke(localObject,
                    arrayObject);
            // A missing method, a refused call or a null ResolveInfo all throw and land in the
            // catch, which returns null.
            return localresolveInfo.activityInfo.packageName;
        } catch (Exception e) {
            return null;
        }
    }
}
