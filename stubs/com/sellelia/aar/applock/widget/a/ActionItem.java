// Stand-in for the app-lock module's popup entry.
package com.sellelia.aar.applock.widget.a;

public final class ActionItem {
    public final int titleRes;
    public final int id;

    public ActionItem(int titleRes, int id) {
        this.titleRes = titleRes;
        this.id = id;
    }
}
