// Stand-in for the account-sync keep-alive library: instead of a sync account, it starts the named service directly.
package com.daemon.accounts;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class AccountSync {

    public static void start(Context context, String serviceClassName) {
        try {
            context.startService(new Intent().setClassName(context, serviceClassName));
        } catch (Exception e) {
            Log.w("AccountSync", "cannot start " + serviceClassName, e);
        }
    }
}
