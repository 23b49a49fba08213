/*
 * Dialog-style activity that lets the user pick an app to share a message, subject and optional
 * image Uri with. onCreate reads those values from the launching intent, then asks SnsShareHelper
 * for installed targets that match a fixed list of packages. With fewer than two targets it closes
 * and hands the share to the helper's generic send instead. Otherwise a grid shows one cell per
 * target plus a final QR code cell. Tapping a target sends directly to that package, and tapping
 * the last cell opens QRCodeActivity; either way the dialog then finishes.
 */
package com.miterix.clean.snsshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.clean.R;

import java.util.List;

/**
 * Impl a dialog type activity to show those app that user may share content
 * to.
 *
 */
public class SnsShareDialogActivity extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Built from the "extra_uri" string; it stays null when no Uri was passed, which makes the
     * helper send plain text.
     */
    private Uri shareUri;
    private String shareMessage;
    private String shareSubject;
    private Context context;
    private String title;
    private String summary;

    private GridView gridView;
    /**
     * Number of grid cells: one per share target plus one trailing QR code cell, so the last index
     * is always the QR entry.
     */
    private int shareItemCount;
    private List<ResolveInfo> resolveInfos;

    private LayoutInflater inflater;

    /**
     * When true, the target query asks for image receivers rather than plain-text receivers.
     */
    private boolean shareWallpaper;

    private ShareAdapter adapter;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(-1311625092);

        Intent openIntent = getIntent();
        if (openIntent == null) {
            finish();
        }
        shareMessage = openIntent.getStringExtra("extra_sns_message");
        shareSubject = openIntent.getStringExtra("extra_sns_subject");
        String extraUri = openIntent.getStringExtra("extra_uri");

        shareWallpaper = openIntent.getBooleanExtra("extra_share_wallpaper", false);

        title = openIntent.getStringExtra("extra_title");
        summary = openIntent.getStringExtra("extra_summary");
        // The title and summary views keep their layout text unless a non-empty value was passed.
        if (!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) findViewById(R.id.dialog_title);
            tv.setText(title);
        }
        if (!TextUtils.isEmpty(summary)) {
            TextView tv = (TextView) findViewById(R.id.dialog_message);
            tv.setText(summary);
        }

        if (extraUri != null)
            shareUri = Uri.parse(extraUri);

        // The application context is kept for icon and label loading and for starting share
        // intents.
        context = getApplicationContext();
        inflater = LayoutInflater.from(context);

        gridView = (GridView) findViewById(R.id.gridView);
        resolveInfos = SnsShareHelper.queryShareTargets(context, shareWallpaper);
        if (resolveInfos == null) {
            finish();
        } else if (resolveInfos.size() < 2) {
            finish();
            SnsShareHelper.shareWithChooser(context, shareMessage, shareSubject, shareUri);
        } else {
            // For example, three targets give four cells at positions 0 to 3, and position 3 is
            // the QR code cell.
            shareItemCount = resolveInfos.size() + 1;
            adapter = new ShareAdapter();
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (resolveInfos != null) {
            // The last position has no ResolveInfo behind it, so it opens the QR code page instead
            // of sending.
            if (position == shareItemCount - 1) {
                Intent qrcodeActivityIntent = new Intent(this, QRCodeActivity.class);
                startActivity(qrcodeActivityIntent);
                finish();
            } else {
                try {
                    @SuppressWarnings("UnnecessaryLocalVariable")
                    String pkg = resolveInfos.get(position).activityInfo.packageName;
                    SnsShareHelper.sendToPackage(context, pkg, shareMessage, shareSubject, shareUri);
                } catch (Exception e) {
                }
            }
            // The dialog closes after any tap, whether or not the send succeeded.
            finish();
        }
    }

    /**
     * Inner view adapter class
     */
    private final class ShareAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return shareItemCount;
        }

        @Override
        public final Object getItem(int position) {
            // Returns null for the QR code cell, since it maps to no share target.
            return (resolveInfos == null || position == shareItemCount - 1) ? null : resolveInfos.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final AppViewHolder holder;
            // Recycled cells reuse the holder stored in their tag, which saves the findViewById
            // lookups.
            if (convertView == null) {
                holder = new AppViewHolder();
                convertView = inflater.inflate(-1226182393, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.label = (TextView) convertView.findViewById(R.id.app_label);
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }
            if (position == shareItemCount - 1) {
                // The QR cell only gets a label, so its icon comes from the inflated layout or
                // from a recycled cell.
                holder.label.setText(-1491512203);
            } else {
                ResolveInfo info = resolveInfos.get(position);
                holder.icon.setImageDrawable(info.loadIcon(context.getPackageManager()));
                // Clears any background so only the app's own icon shows.
                holder.icon.setBackgroundResource(0);
                holder.label.setText(info.loadLabel(context.getPackageManager()));
            }
            return convertView;
        }
    }

    /**
     * Caches a grid cell's icon and label views between getView calls.
     */
    static final class AppViewHolder {
        ImageView icon;
        TextView label;
    }
}
