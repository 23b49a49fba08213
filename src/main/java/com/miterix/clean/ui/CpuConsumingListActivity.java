/*
 * Lists the packages that CpuUsageRecorder reports as high-CPU, with every row preselected, and on
 * perform starts an uninstall screen for each row still selected, then closes. The base whitelist
 * activity calls queryItems to build the rows and onItemCountChanged with the row count, which
 * seeds selectedCount. Row taps then move that count, and the count drives the perform button and
 * the right button. The recorder's records are cleared when perform is pressed.
 */
package com.miterix.clean.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.launcher.cpu.CpuUsageRecorder;
import com.lanvavik.launcher.stats.StatCounter;
import com.miterix.clean.R;
import com.miterix.clean.monitor.AccessibilityUtils;
import com.miterix.clean.whitelist.AbsWhiteListActivity;
import com.miterix.clean.whitelist.WhiteListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * High CPU consuming apps page.
 */
public class CpuConsumingListActivity extends AbsWhiteListActivity {
  /**
   * Set to the row count after each load (every row starts selected), then moved by one per toggle.
   */
  private int selectedCount;
  /**
   * Package of each selected row, appended in row order as onPerformClicked launches its uninstall
   * screen.
   */
  private ArrayList<String> selectedPackages = new ArrayList<>();

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Enabled from the start, matching the all-selected rows that queryItems produces.
    setPerformEnabled(true);
  }

  @Override
  public final void setupTitle(TextView title) {
    title.setText(getString(-1384203477));
  }

  @Override
  public final void setupPerformButton(TextView perform) {
    perform.setText(getString(-2138832104));
  }

  @Override
  public final void setupEmptyView(TextView emptyView) {
    emptyView.setText(getString(-1805557611));
  }

  @Override
  public final void setupSummary(TextView summary) {
    summary.setText(getString(-1904904766));
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // actionBusy blocks overlapping taps until resetClickGuard releases it. A tap flips the row's
    // selection and moves selectedCount by one: with 3 rows all selected, one tap leaves 2.
    if (!actionBusy) {
      actionBusy = true;
      WhiteListItem item = items.get(position);
      if (item != null) {
        if (item.selected) {
          selectedCount--;
          item.selected = false;
        } else {
          selectedCount++;
          item.selected = true;
        }

        adapter.notifyDataSetChanged();
      }

      // With at least one row selected, perform is enabled and the right button hidden; at zero,
      // perform is disabled and the right button shown again.
      setPerformEnabled(selectedCount > 0);
      if (selectedCount > 0) {
        setRightButtonVisibility(View.INVISIBLE);
      } else {
        setRightButtonVisibility(View.VISIBLE);
      }
      resetClickGuard();
    }
  }

  @Override
  protected final List<WhiteListItem> queryItems() {
    List<WhiteListItem> result = new ArrayList<WhiteListItem>();

    List<String> packages = CpuUsageRecorder.getHighCpuPackages();
    // Every package starts selected, so selectedCount equals the row count after a load; a null or
    // empty list gives an empty result.
    final boolean DEF_VALUE = true;

    if (packages != null && packages.size() > 0) {
      int size = packages.size();
      for (int i = 0; i < size; i++) {
        WhiteListItem item = new WhiteListItem();
        item.packageName = packages.get(i);
        item.selected = DEF_VALUE;
        result.add(item);
      }
    }

    return result;
  }

  @Override
  public void onItemCountChanged(int count) {
    // Rows load all selected, so the row count is also the selected count.
    selectedCount = count;
  }

  @Override
  public final void setupRightImage(ImageView rightImage) {
    // The view is hidden here, but the resource is still set on it.
    rightImage.setVisibility(View.GONE);
    rightImage.setImageResource(-1299522866);
  }

  @Override
  public final void onBackClicked() {
    finish();
  }

  @Override
  public final void onAddClicked() {
    // This activity don't have a "ADD" button.
  }

  @Override
  public final void onPerformClicked() {
    CpuUsageRecorder.clearRecords();

    if (items != null && items.size() > 0) {
      int length = items.size();
      for (int i = 0; i < length; i++) {
        WhiteListItem item = items.get(i);
        if (item.selected) {
          selectedPackages.add(item.packageName);

          Intent intent = AccessibilityUtils.createUninstallIntent(item.packageName);
          // NEW_TASK lets each uninstall screen start from this finishing activity in its own
          // task, and NO_HISTORY keeps it off the back stack; a launch that throws is swallowed so
          // the remaining packages are still handled.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_NO_HISTORY
              | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
              | Intent.FLAG_ACTIVITY_NO_USER_ACTION
              | Intent.FLAG_ACTIVITY_NO_ANIMATION);
          try {
            // Counted before the launch, so failed launches are counted too.
            StatCounter.addEventCount(10146, 1);
            startActivity(intent);
          } catch (Exception e) {
          }
        }
      }
    }

    CpuUsageRecorder.clearRecords();
    finish();
  }

  @Override
  public void finish() {
    super.finish();
  }

  private void setRightButtonVisibility(int visibility) {
    findViewById(R.id.right_btn).setVisibility(visibility);
  }

}
