// Stand-in for the call-show ad module (ad service, not rebuilt): keeps its context and provider, shows nothing.
package org.enceladus.callshow;

import android.content.Context;

public final class CallShow {

    public static Context context;
    public static Object provider;

    public static void init(Context ctx) {
        context = ctx;
    }
}
