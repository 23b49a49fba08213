// Stand-in for the homeplanet core-service registry: keeps the binder provider the app registers.
package org.homeplanet.coreservice;

import android.content.Context;
import android.os.IBinder;

public final class CoreServiceRegistry {

    public static BinderProvider provider;

    public interface BinderProvider {
        IBinder getBinder(Context context, String action);
    }

    public static void setBinderProvider(BinderProvider binderProvider) {
        provider = binderProvider;
    }
}
