/*
 * Hooks the whitelist base screen calls: five setup methods in onCreate fill its views, and three
 * handlers run from its guarded onClick.
 */
package com.miterix.clean.whitelist;

import android.widget.ImageView;
import android.widget.TextView;

public interface WhiteListActions {

    void setupTitle(TextView titleView);

    void setupPerformButton(TextView performButton);

    void setupEmptyView(TextView emptyView);

    void setupSummary(TextView summaryView);

    void setupRightImage(ImageView rightButton);

    void onAddClicked();

    void onBackClicked();

    void onPerformClicked();
}
