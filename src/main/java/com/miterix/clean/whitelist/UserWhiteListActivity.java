/*
 * Screen listing the packages stored through OptimizerHelper, where the user selects packages to
 * take off the list or opens AddUserWhiteListActivity to add more. The perform button has two
 * modes chosen from the loaded row count: 101 removes the selected packages and finishes, 100
 * opens the add screen. After the add screen returns OK the list reloads and the added names
 * accumulate. finish returns RESULT_OK with removed names under "RecoverList" and added names
 * under "AddedList" when either is non-empty.
 */
package com.miterix.clean.whitelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.clean.R;
import com.miterix.clean.taskmanager.OptimizerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 清理保护界面
 */
public class UserWhiteListActivity extends AbsWhiteListActivity {

    /**
     * Packages removed from the store by perform; sent back from finish.
     */
    private ArrayList<String> recoverList = new ArrayList<>();
    /**
     * Names gathered from every OK result of the add screen during this visit.
     */
    private ArrayList<String> addedList = new ArrayList<>();
    /**
     * 101 means perform removes selected rows; 100 means perform opens the add screen. Changed
     * only by updateModeButton.
     */
    private int mode = 101;
    private int selectedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overrides the disabled start set by the base class, so after an empty load switches to
        // mode 100 the button can still open the add screen.
        setPerformEnabled(true);
    }

    @Override
    public final void setupTitle(TextView titleView) {
        titleView.setText(getString(R.string.aos_b13e6c15));
    }

    @Override
    public final void setupEmptyView(TextView emptyView) {
        emptyView.setText(this.getString(R.string.aos_8a59351b));
    }

    @Override
    public final void setupSummary(TextView summaryView) {
        summaryView.setText(this.getString(R.string.aos_313a9fdc));
    }

    @Override
    public final void setupPerformButton(TextView performButton) {
        performButton.setText(this.getString(R.string.aos_8467cf4c));
    }

    @Override
    public final void setupRightImage(ImageView rightButton) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.aos_add);
    }

    @Override
    public final void onAddClicked() {
        Intent intent = new Intent(getApplicationContext(), AddUserWhiteListActivity.class);
        // Request code 1 is the one onActivityResult checks before reloading.
        this.startActivityForResult(intent, 1);
    }

    @Override
    public final void onBackClicked() {
        finish();
    }

    @Override
    public final void onPerformClicked() {
        switch (mode) {
            case 100:
                onAddClicked();
                break;
            case 101:
                if (this.items != null && this.items.size() > 0) {
                    WhiteListItem itemView;
                    for (int i = 0, size = items.size(); i < size; i++) {
                        itemView = items.get(i);
                        if (itemView.selected) {
                            recoverList.add(itemView.packageName);
                            // Each selected package is removed before finish, which then reports
                            // it in "RecoverList".
                            OptimizerHelper.removePackage(getApplicationContext(), itemView.packageName);
                        }
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Row taps share the 400 ms guard with button taps, so a quick double tap toggles a row
        // once.
        if (actionBusy) {
            return;
        }

        actionBusy = true;

        WhiteListItem itemView = this.items.get(position);

        if (itemView != null) {
            if (itemView.selected) {
                itemView.selected = false;
                --selectedCount;
            } else {
                itemView.selected = true;
                ++selectedCount;
            }

            this.adapter.notifyDataSetChanged();
        }


        setPerformEnabled(selectedCount > 0);
        updateSummary(this.selectedCount);
        if (selectedCount > 0) {
            // The add button is hidden while any row is selected and shown again at 0.
            setRightButtonVisible(View.INVISIBLE);
        } else {
            setRightButtonVisible(View.VISIBLE);
        }

        resetClickGuard();
    }

    @Override
    protected final List<WhiteListItem> queryItems() {
        final List<WhiteListItem> list = new ArrayList<>();
        List<String> itemList = OptimizerHelper.getListedPackages(getApplicationContext());
        WhiteListItem item;
        if (itemList.size() > 0) {
            for (int i = 0, sz = itemList.size(); i < sz; i++) {
                item = new WhiteListItem();
                item.packageName = itemList.get(i);
                item.selected = false;
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        if (recoverList != null && !recoverList.isEmpty()) {
            intent.putStringArrayListExtra("RecoverList", recoverList);
        }
        if (addedList != null && !addedList.isEmpty()) {
            intent.putStringArrayListExtra("AddedList", addedList);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    private void setRightButtonVisible(int visible) {
        View rightButton = findViewById(R.id.right_btn);
        rightButton.setVisibility(visible);
    }

    private void updateSummary(int selectedCount) {
        if (selectedCount > 0) {
            String sendStr = String.format(Locale.US, this.getString(R.string.aos_726cd157), String.valueOf(selectedCount));
            this.summaryView.setText(sendStr);
        } else {
            this.summaryView.setText(this.getString(R.string.aos_313a9fdc));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                loadItems();

                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("AddedList");
                    if (list != null && !list.isEmpty()) {
                        // Added names accumulate across visits to the add screen.
                        addedList.addAll(list);
                    }
                }
                // Example: after 2 packages are added, the mode becomes 101 before the reload
                // reports its count.
                if (addedList.size() > 0) {
                    updateModeButton(false);
                }
                updateSummary(0);
            }
        }
    }

    @Override
    public final void onItemCountChanged(int count) {
        // Called when a load returns: no rows switch perform to mode 100, any rows to mode 101.
        if(count == 0){
            updateModeButton(true);
        }else{
            updateModeButton(false);
        }
    }

    private void updateModeButton(boolean isAddMode) {
        if (isAddMode) {
            mode = 100;
            performButton.setText(R.string.aos_9dc770f6);
        } else {
            mode = 101;
            performButton.setText(R.string.aos_8467cf4c);
            // In mode 101 the button stays disabled until a row is selected.
            if (selectedCount == 0) {
                setPerformEnabled(false);
            }
        }
    }
}
