// Stand-in for the app-lock module's popup listener.
package com.sellelia.aar.applock.widget.a;

public interface ActionListener {
    void onActionSelected(int position);
}
