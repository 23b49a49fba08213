/*
 * List adapter that draws one row per WhiteListItem with the app label, icon and a selected or
 * unselected check image. It holds the caller's list object rather than a copy, so callers change
 * rows by editing that list and calling notifyDataSetChanged. Rows are recycled through a
 * ViewHolder stored as the view tag. Labels fall back to the package name and icons to a default
 * drawable when the package cannot be resolved.
 */
package com.miterix.clean.whitelist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.clean.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 白名单适配器
 */
public final class WhiteListAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list, so the initial ArrayList is discarded.
     */
    List<WhiteListItem> items = new ArrayList<>();
    private Context context;

    public WhiteListAdapter(Context context, List<WhiteListItem> items) {
        this.context = context.getApplicationContext();
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position boxed as an Integer, not the row's item.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        WhiteListItem item;
        // A row is inflated only when no recycled view is given; recycled rows reuse the holder in
        // their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.aos_white_list_item_layout, parent, false);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            holder.nameView = (TextView) view.findViewById(R.id.title);
            holder.memoryView = (TextView) view.findViewById(R.id.use_memory);
            holder.checkBoxView = (ImageView) view.findViewById(R.id.checkBox_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        item = this.items.get(position);
        if (item != null) {

            String packageName;

            packageName = item.packageName;
            if (!TextUtils.isEmpty(packageName)) {
                // Exceptions while loading the label or icon are caught, so the row view is still
                // returned.
                try {
                    holder.nameView.setText(getAppLabel(packageName));
                    Drawable drawable = getAppIcon(packageName);
                    if(drawable == null){
                        drawable = context.getResources().getDrawable(R.drawable.aos_apps);
                    }
                    holder.iconView.setImageDrawable(drawable);
                } catch (Exception e) {
                }
            }

            // The check image is set on every bind because a recycled row still shows the image of
            // the row it last held.
            if(item.selected){
                holder.checkBoxView.setImageResource(R.drawable.aos_selected);
            }else{
                holder.checkBoxView.setImageResource(R.drawable.aos_unselected);
            }
        }
        return view;
    }

    public static final class ViewHolder {
        public TextView nameView;
        public TextView memoryView;
        public ImageView iconView;
        public ImageView checkBoxView;
    }

    private String getAppLabel(final String packageName) {
        String valueLabel = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info != null) {
                valueLabel = info.loadLabel(context.getPackageManager()).toString();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        // A package that cannot be found yields its package name as the label.
        if (valueLabel == null) {
            valueLabel = packageName;
        }

        return valueLabel;
    }

    private Drawable getAppIcon(final String packageName) {
        Drawable valueDrawable = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info != null) {
                valueDrawable = info.loadIcon(context.getPackageManager());
            }
        } catch (Exception ignored) {
        }

        // Null when the package cannot be resolved; getView then uses the default apps drawable.
        return valueDrawable;
    }

}
