/*
 * Shows a guide screen for the app lock feature: it fills a row of image slots with icons of
 * recently used apps, and its open button logs an event and launches the lock-password setup. The
 * open button, the back view and the back key all end in finish, which this class overrides to ask
 * the interstitial loader to show an ad before the activity closes.
 */
package com.miterix.clean.cpu.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.sellelia.aar.applock.activity.AppLockPasswordInitActivity;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;

import java.util.ArrayList;
import java.util.LinkedList;

public class AppLockerGuideActivity extends ProcessBaseActivity implements
		View.OnClickListener {
	private CustomizedNetworkImageView mainImage;
	private TextView titleView, titleText;
	private Button openButton;
	private LinearLayout imageParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_guide_layout_applock);
		getApplicationContext();

		StatCounter.recordEvent(10300);

		titleText = (TextView) findViewById(R.id.title);
		// The title comes from the "title" intent extra; when the extra is missing getStringExtra
		// returns null and the text view shows nothing.
		titleText.setText(getIntent().getStringExtra("title"));
		mainImage = (CustomizedNetworkImageView) findViewById(R.id.main_image);
		mainImage.setBackgroundResource(R.drawable.guide_app_lock);
		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText(getString(R.string.card_applock_title));
		openButton = (Button) findViewById(R.id.btn_open);
		openButton.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(this);

		imageParent = (LinearLayout) findViewById(R.id.item_applock_layout_img_parent);
		ArrayList<Drawable> iconsurl = loadAppIcons();
		int childCount = imageParent.getChildCount();
		int referencedrawable = iconsurl.size();
		// Every child of the slot row is cast to ImageView and made visible; slot i gets the i-th
		// collected icon, or the default launcher icon once icons run out, so with six slots and
		// two icons, slots 0 and 1 show app icons and slots 2 to 5 show the fallback.
		for (int i = 0; i < childCount; i++) {
			ImageView view = (ImageView) imageParent.getChildAt(i);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				if (i < referencedrawable && iconsurl.get(i) != null) {
					view.setImageDrawable(iconsurl.get(i));
				} else {
					view.setImageResource(R.drawable.applock_ic_launcher);
				}
			}
		}
	}

    // Collects the icons of at most four recent apps
    private ArrayList<Drawable> loadAppIcons() {
        Context context = getApplicationContext();
        LinkedList<String> mRecentTaskList = com.apps.RecentApps.getRecentPackages(context);
        int referencedrawable = mRecentTaskList.size();
        ArrayList<Drawable> iconList = new ArrayList<Drawable>();
        // A package whose info lookup throws is skipped, so the list stays dense and later
        // packages move up to fill its place.
        for (int i = 0; i < referencedrawable; i++) {
            String packageName = mRecentTaskList.get(i);
            PackageManager pm = context.getPackageManager();
            Drawable icon = null;
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                icon = pm.getApplicationIcon(info);
            } catch (Exception e) {

            }
            if (icon != null) {
                iconList.add(icon);
            }
            // Stops as soon as four icons are collected, even if more recent packages remain; an
            // empty recent list yields an empty list rather than null.
            if (iconList.size() >= 4) {
                break;
            }
        }
        return iconList;
    }

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_open:
			getApplicationContext();
			StatCounter.recordEvent(10302);
			// Finish runs right after starting the setup activity, so this guide leaves the back
			// stack and the ad request in finish fires on this path too.
			AppLockPasswordInitActivity.start(this);
			finish();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Routes the back key through finish so it gets the same ad call as the buttons.
		finish();
	}

	@Override
	public void finish() {
		// Every finish call on this activity makes the ad request first, and only then lets the
		// activity actually finish.
		com.valtaza.ads.interstitial.InterstitialAdLoader.getInstance(
				getApplicationContext()).showAd(true);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
