// Stand-in for the shared-core library's GlobalInit: keeps the application and the handler class it is given.
package shared.core;

import android.app.Application;

public final class GlobalInit {

    public static Application application;
    public static Class<?> handlerClass;

    public static void attach(Application app) {
        application = app;
    }

    public static void init(Application app, Class<?> handler) {
        application = app;
        handlerClass = handler;
    }
}
