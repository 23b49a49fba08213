/*
 * Binds a list of ProcessRunningInfo entries to compact rubbish_process_item_small rows that show
 * only an icon and a white label. The list is shared by reference with its owner, so removals
 * there show after notifyDataSetChanged. Rows are recycled through a ProcessViewHolder tag, so an
 * existing row passed as convertView is rebound in place.
 */
package com.miterix.clean.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.miterix.clean.R;
import com.selritec.cache.icon.IconLoader;

import java.util.List;

import org.interlaken.common.utils.SystemServiceUtils;

/**
 * Adapter for displaying running processes.
 */
public final class ProcessListAdapter extends BaseAdapter {

    /**
     * Cached icon and label views of one row, stored as its tag.
     */
    public final static class ProcessViewHolder {
        public ImageView iconView;
        public TextView labelView;
    }

    private int textColor;
    private LayoutInflater inflater;
    private List<ProcessRunningInfo> items;
    private IconLoader iconLoader = null;


    public ProcessListAdapter(Context context, List<ProcessRunningInfo> runningApps) {
        items = runningApps;
        inflater = (LayoutInflater) SystemServiceUtils.getSystemService(context, Context.LAYOUT_INFLATER_SERVICE);
        // The white colour is resolved once and applied on every bind.
        textColor = context.getResources().getColor(android.R.color.white);
        iconLoader = new IconLoader(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcessViewHolder holder;

        // A non-null convertView must carry a ProcessViewHolder tag, because the else branch casts
        // it without checking.
        if (convertView == null) {
            holder = new ProcessViewHolder();
            convertView = inflater.inflate(R.layout.rubbish_process_item_small, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(holder);
        } else {
            holder = (ProcessViewHolder) convertView.getTag();
        }

        ProcessRunningInfo info;
        Drawable drawable;

        // position must be below the list's current size. A shared list that shrinks between
        // getCount and this call would make get throw.
        info = items.get(position);
        if (info != null) {
            holder.labelView.setText(info.label);

            drawable = info.getIcon();
            // Uses the info's own icon when it has one; otherwise IconLoader is asked to fill the
            // ImageView.
            if (drawable != null) {
                holder.iconView.setImageDrawable(drawable);
            } else {
                iconLoader.load(info, holder.iconView);
            }

            // Set on every bind, so rows recycled from elsewhere still end up white.
            holder.labelView.setTextColor(textColor);
        }

        return convertView;
    }
}
