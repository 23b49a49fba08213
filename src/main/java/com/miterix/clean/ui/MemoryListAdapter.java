/*
 * Binds a list of ProcessRunningInfo entries to rubbish_process_item rows. Each row shows a label,
 * an icon, and either the memory figure or a stopped notice. Rows are recycled through a
 * MemoryViewHolder kept in the view tag. Icons not yet held by the info are requested from
 * IconLoader into the row's ImageView. The list is held by reference, so the caller changes it and
 * then notifies the adapter.
 */
package com.miterix.clean.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.miterix.clean.R;
import com.selritec.cache.icon.IconLoader;

import java.util.List;

import org.interlaken.common.utils.SystemServiceUtils;

public final class MemoryListAdapter extends BaseAdapter {
    private Context context;
    private boolean memoryHidden;
    private LayoutInflater inflater;
    private List<ProcessRunningInfo> items;
    private String stoppedText;
    private IconLoader iconLoader = null;

    /**
     * When false, the memory text is hidden on every row. When true, memoryHidden decides.
     */
    public boolean showMemory = true;

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip findViewById.
     */
    public static final class MemoryViewHolder {
        public ImageView iconView;
        public ImageView checkView;
        public TextView labelView;
        public TextView memoryView;
    }

    private int labelColor;
    private int summaryColor;

    public MemoryListAdapter(Context context, List<ProcessRunningInfo> memoryApps) {
        this.context = context;
        items = memoryApps;
        memoryHidden = false;
        inflater = (LayoutInflater) SystemServiceUtils.getSystemService(context, Context.LAYOUT_INFLATER_SERVICE);

        labelColor = context.getResources().getColor(R.color.text_gray);
        stoppedText = context.getResources().getString(R.string.process_stopped);
        summaryColor = context.getResources().getColor(R.color.preference_summary);
        iconLoader = new IconLoader(this.context);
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
        MemoryViewHolder holder;

        // A non-null convertView is assumed to come from this adapter and to carry a
        // MemoryViewHolder tag.
        if (convertView == null) {
            holder = new MemoryViewHolder();
            // Inflated with a null parent, so layout parameters declared on the row's root are not
            // applied.
            convertView = inflater.inflate(R.layout.rubbish_process_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.memoryView = (TextView) convertView.findViewById(R.id.use_memory);
            holder.checkView = (ImageView) convertView.findViewById(R.id.bw_white);
            convertView.setTag(holder);
        } else {
            holder = (MemoryViewHolder) convertView.getTag();
        }

        Drawable drawable;
        ProcessRunningInfo info;

        info = items.get(position);
        // A null entry leaves a recycled row showing whatever it last held.
        if (info != null) {
            holder.labelView.setText(info.label);

            if (showMemory) {
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
                // text shows.
                holder.memoryView.setVisibility(memoryHidden ? View.INVISIBLE : View.VISIBLE);
            } else {
                holder.memoryView.setVisibility(View.INVISIBLE);
            }

            drawable = info.getIcon();
            if (drawable == null) {
                iconLoader.load(info, holder.iconView);
            } else {
                holder.iconView.setImageDrawable(drawable);
            }

            // Entries whose state is 103 are drawn dimmed at alpha 50, with the summary colour and
            // the process_stopped text. All others get alpha 250, the label colour and a size.
            // Both branches set colour, alpha and text, so a recycled row never keeps the other
            // branch's style.
            if (info.state == 103) {
                setIconAlpha(holder.iconView, 50);
                holder.labelView.setTextColor(summaryColor);
                holder.memoryView.setText(stoppedText);
            } else {
                holder.labelView.setTextColor(labelColor);
                setIconAlpha(holder.iconView, 250);
                // memory is multiplied by 1024 before formatSize, so a value of 2048 is passed as
                // 2097152.
                holder.memoryView.setText(SystemUtils.formatSize(info.memory * 1024));
            }
        }

        return convertView;
    }

    /**
     * ImageView.setImageAlpha exists from API 16. Older versions fall back to setAlpha(int), and
     * both take values from 0 to 255.
     */
    private static void setIconAlpha(ImageView icon, int alpha) {
        if (Build.VERSION.SDK_INT >= 16) {
            icon.setImageAlpha(alpha);
        } else {
            icon.setAlpha(alpha);
        }
    }
}
