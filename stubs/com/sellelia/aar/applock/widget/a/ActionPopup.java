// Stand-in for the app-lock module's action popup: one row per item under the anchor; a tap reports
// its position and closes the popup.
package com.sellelia.aar.applock.widget.a;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public final class ActionPopup {
    public final PopupWindow popupWindow;

    public ActionPopup(Activity activity, View anchor, List<ActionItem> items, final ActionListener listener) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        list.setTag(anchor);
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView row = new TextView(activity);
            row.setText(items.get(i).titleRes);
            row.setTextColor(0xFF212121);
            row.setPadding(40, 30, 40, 30);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    listener.onActionSelected(position);
                }
            });
            list.addView(row);
        }
    }
}
