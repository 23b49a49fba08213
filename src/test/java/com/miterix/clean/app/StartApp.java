package com.miterix.clean.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterix.clean.ui.RunningApps;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): mvn -q test -Dtest=StartApp
 * Robolectric creates the manifest's Application (main process), the monitor process's start
 * runs as the system would run it there, then the launcher activity opens on a phone with three
 * other apps running, and the texts it shows are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.MemoryShadow.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("process " + Application.getProcessName() + ": " + app.getClass().getName() + " started");
        ShadowApplication.setProcessName(app.getPackageName() + ".monitor");
        ((BoosterApplication) app).onCreate();
        System.out.println("process " + Application.getProcessName() + ": " + app.getClass().getName() + " started");
        ShadowApplication.setProcessName(app.getPackageName());

        // The phone the screen runs on has three other apps running.
        new RunningApps(app).add("com.example.mail", "Mail", 30000).add("com.example.game", "Game", 90000)
                .add("com.example.chat", "Chat", 60000);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Lets the screen's background work and its delayed posts (a few seconds) finish.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        StringBuilder shown = new StringBuilder();
        collectTexts(decor, shown);
        System.out.println("screen shows:" + shown);
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append("\n  ").append(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
