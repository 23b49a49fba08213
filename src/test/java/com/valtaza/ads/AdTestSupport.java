package com.valtaza.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lanvavik.launcher.core.AppLooperHolder;
import com.lanvavik.launcher.stats.StatCounter;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the ad tests: the app, its stat counts, the cloud values the config SDK keeps, and
 * the ad singletons a test starts from scratch.
 */
public final class AdTestSupport {

    public static Context app() {
        Context app = RuntimeEnvironment.getApplication();
        AppLooperHolder.context = app;
        return app;
    }

    /** Runs what the ad SDK posted (its no-fill answers) and the stat writes. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(AppLooperHolder.getWorkerThread().getLooper()).idle();
    }

    public static int count(int eventId) {
        idle();
        return app().getSharedPreferences(StatCounter.STAT_PREF, Context.MODE_PRIVATE)
                .getInt(String.valueOf(eventId), 0);
    }

    /** Writes a file into the app's files dir, as a download (prop update or cloud values) does. */
    public static void writeFile(String name, String text) throws Exception {
        FileOutputStream out = app().openFileOutput(name, Context.MODE_PRIVATE);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    /** The cloud values the remote-config SDK holds (key=value lines). */
    public static void setCloud(String text) throws Exception {
        writeFile("cloud.prop", text);
    }

    public static void clearSingleton(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
