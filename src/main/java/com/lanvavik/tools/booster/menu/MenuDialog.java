/*
 * Dialog that lists five fixed menu entries and passes a tapped entry's action id to a
 * MenuActionListener before dismissing itself. The constructor inflates the layout and builds the
 * items list, and only then attaches the adapter. The adapter renders each MenuItem's title and
 * icon from that shared list. It shows a red badge on the entry with action id 10 while the
 * preference "sp_key_smart_lock.guide_red.dot.switch" is true, which is its default. Showing the
 * dialog also records a StatCounter event.
 */
package com.lanvavik.tools.booster.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.base.thread.MainThreadHolder;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.lanvavik.tools.booster.cache.UiUtils;
import com.miterix.clean.R;
import com.miterix.clean.dialog.CleanHelper;
import com.evlavio.global.utils.DefaultPrefs;

import java.util.ArrayList;
import java.util.List;

public final class MenuDialog extends Dialog implements AdapterView.OnItemClickListener {
    private List<MenuItem> items;
    private ListView listView;
    private MenuAdapter adapter;
    private MenuActionListener listener;
    private Handler mainHandler;
    private Handler workerHandler;
    private CleanHelper cleanHelper;
    private Context context = null;

    public MenuDialog(Context context, MenuActionListener listener) {
        super(context, org.galvalor.ship.R.style.dialog);
        mainHandler = null;
        workerHandler = null;
        items = new ArrayList<MenuItem>();
        cleanHelper = null;
        this.context = context;
        mainHandler = new Handler();
        workerHandler = new Handler(MainThreadHolder.getLooper());
        // The content view must be set before the findViewById calls below, and the layout has to
        // contain a ListView with id listview.
        setContentView(-1384400238);
        getWindow().setWindowAnimations(R.style.Menu_dropDownDown);
        // -2 is WRAP_CONTENT for both width and height, so the window sizes itself to the menu.
        getWindow().setLayout(-2, -2);
        this.listener = listener;
        // The order of these additions is the display order; the third argument is the action id
        // handed to the listener on tap.
        items.add(new MenuItem(org.galvalor.sdk.R.string.charginglocker_dialog_smart_charge_title,
                R.drawable.icon_smart_lock, 10));
        items.add(new MenuItem(R.string.app_lock, R.drawable.icon_applock, 8));
        items.add(new MenuItem(R.string.check_update, R.drawable.icon_update, 0));
        items.add(new MenuItem(R.string.setting, R.drawable.icon_setting, 7));
        items.add(new MenuItem(R.string.more_setting_title, R.drawable.icon_more, 11));
        adapter = new MenuAdapter(context);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The position indexes straight into items because the adapter renders the same list in
        // the same order.
        MenuItem item = items.get(i);

        if (item != null && listener != null) {
            // The listener runs before the dismiss, so it acts while the dialog is still open.
            listener.onMenuAction(item.actionId);
        }
        try {
            SystemUtils.dismissDialogSafely(this);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public final void show() {
        super.show();
        // The event is counted only after super.show returns without throwing.
        StatCounter.recordEvent(50597);
    }

    /**
     * Caches a row's child views in its tag so that recycled rows skip findViewById.
     */
    private static final class ViewHolder {

        ImageView icon;
        TextView label;
        TextView badge;
    }

    private final class MenuAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MenuAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            MenuItem item;

            // A null convertView means a new row is inflated; otherwise the holder of a recycled
            // row is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(-1226182177, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.resIcon);
                holder.label = (TextView) convertView.findViewById(R.id.resLabel);
                holder.badge = (TextView) convertView.findViewById(R.id.alert_new_function);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            item = items.get(position);
            holder.label.setText(item.titleRes);
            holder.icon.setImageResource(item.iconRes);

            // Visibility is set in both branches because a recycled row may still show a badge
            // from an earlier item.
            if (DefaultPrefs.getBoolean(context,
                    "sp_key_smart_lock.guide_red.dot.switch", true)
                    && item.actionId == 10) {
                Drawable redDrawable = UiUtils.getDrawableCompat(context,
                        R.drawable.guide_new_applock_alert);
                // MULTIPLY with opaque red tints the badge drawable red.
                redDrawable.setColorFilter(0xffff0000, PorterDuff.Mode.MULTIPLY);

                // setBackground was added in API 16; older releases use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    holder.badge.setBackgroundDrawable(redDrawable);
                } else {
                    holder.badge.setBackground(redDrawable);
                }
                holder.badge.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row id is the position, since items have no separate id.
            return position;
        }
    }
}
