/*
 * Shows a welcome screen with the app's icon and name, using the given typeface when it is
 * non-null, and reports code 1 when built. Everything loads in the constructor, and the view has
 * no timer of its own. adListener is public and starts null; only outside code sets it, and
 * WelcomeDismissTask reads it.
 */
package org.galvalor.splash.sdk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.galvalor.splash.sdk.R;
import org.galvalor.splash.sdk.core.SplashHost;
import org.galvalor.splash.sdk.stats.StatsReporter;
import org.galvalor.splash.sdk.utils.AppInfo;
import org.galvalor.splash.sdk.utils.IconUtils;

/**
 * Display welcome screen.
 */
public final class WelcomeSplashView extends FrameLayout {
    private ImageView appIconView;
    private TextView appNameView;
    private Context context;
    /**
     * Never assigned inside this class, so a WelcomeDismissTask does nothing until a caller sets
     * it.
     */
    public SplashHost.Callback adListener;
    private Typeface typeface;

    private WelcomeSplashView(Context context, Typeface typeface, byte unused) {
        super(context, null);
        this.context = context;
        this.typeface = typeface;
        StatsReporter.report(1);

        View.inflate(this.context, R.layout.splash_view_welcome, this);
        appIconView = (ImageView) this.findViewById(R.id.open_app_icon);
        appNameView = (TextView) this.findViewById(R.id.open_app_name);
        String appName = AppInfo.appName(this.context);
        Drawable icon = IconUtils.appIcon(context, this.context.getPackageName());
        appIconView.setImageDrawable(icon);
        appNameView.setText(appName);
        if (this.typeface != null) {
            appNameView.setTypeface(this.typeface);
        }
    }

    public WelcomeSplashView(Context context, Typeface typeface) {
        this(context, typeface, (byte) 0);
    }

    /**
     * new Handler() binds to the Looper of the thread building the view, so construction needs a
     * thread that has one.
     */
    public Handler handler = new Handler();
}
