// Stand-in for the binder-manager library: binder look-up by key, answered by the provider the app sets in this process.
package com.titan.binder.mgr;

import android.content.Context;
import android.os.IBinder;

public final class BinderManager {

    private static BinderProvider provider;

    public interface BinderProvider {
        IBinder getService(String key);
    }

    public static void setProvider(BinderProvider binderProvider) {
        provider = binderProvider;
    }

    /** The provider's binder for key; null when none is set or it has none. */
    public static IBinder getBinder(Context context, String key) {
        BinderProvider p = provider;
        return p == null ? null : p.getService(key);
    }
}
