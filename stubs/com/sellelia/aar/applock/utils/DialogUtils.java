// Stand-in for the app-lock module's dialog helper; a popup is shown under the anchor kept in its content view's tag.
package com.sellelia.aar.applock.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

public final class DialogUtils {

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void show(PopupWindow popup) {
        if (popup != null && !popup.isShowing()) {
            popup.showAsDropDown((View) popup.getContentView().getTag());
        }
    }

    public static void dismiss(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
