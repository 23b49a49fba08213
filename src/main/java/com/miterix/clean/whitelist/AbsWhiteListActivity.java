/*
 * Base screen that shows a checkable list of app packages and leaves the content and button
 * actions to subclasses. onCreate binds the views, lets the subclass fill texts through the
 * WhiteListActions hooks, then starts a LoadTask. The LoadTask calls queryItems off the main
 * thread and, in onPostExecute, puts the result into the list shared with the adapter and switches
 * between the loading, empty and summary views. Back, add and perform taps pass through the
 * actionBusy flag, which the handler clears 400 ms after each action, so taps in that window are
 * dropped.
 */
package com.miterix.clean.whitelist;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvavik.common.async.TaskExecutors;
import com.lanvavik.plus.process.ProcessBaseActivity;
import com.miterix.clean.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 白名单界面
 */
public abstract class AbsWhiteListActivity extends ProcessBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WhiteListActions {
    /**
     * Wraps the same list object as items, so edits to items show in the list after
     * notifyDataSetChanged.
     */
    public WhiteListAdapter adapter;
    protected ListView listView;
    protected TextView titleView;
    protected TextView summaryView;
    protected TextView emptyView;
    protected TextView performButton;
    protected View loadingView;
    /**
     * Rows shown in the list; subclasses read selected flags from it and index it by the position
     * passed to onItemClick.
     */
    public List<WhiteListItem> items = new ArrayList<>();
    protected LoadTask loadTask;

    /**
     * True while a tapped action is being handled; set by onClick before calling a hook and
     * cleared only by message 0 on the handler.
     */
    public boolean actionBusy;
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, the main thread for a normal launch.
     */
    public Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    actionBusy = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            setContentView(R.layout.aos_white_list);

            listView = (ListView) findViewById(R.id.listView_white);

            loadingView = findViewById(R.id.loading_view);

            emptyView = (TextView) findViewById(R.id.empty_view);

            summaryView = (TextView) findViewById(R.id.white_list_summary);

            titleView = (TextView) findViewById(R.id.title);

            performButton = (TextView) findViewById(R.id.btn_perform);

            findViewById(R.id.back).setOnClickListener(this);
            findViewById(R.id.right_btn).setOnClickListener(this);
            performButton.setOnClickListener(this);

            ImageView rightImageView = (ImageView) findViewById(R.id.right_btn_image);

            setupTitle(titleView);
            setupPerformButton(performButton);
            setupEmptyView(emptyView);
            setupSummary(summaryView);
            setupRightImage(rightImageView);

            // Perform starts disabled until a subclass enables it, for example once a row is
            // selected.
            setPerformEnabled(false);

            adapter = new WhiteListAdapter(getApplicationContext(), items);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            // While the list has no rows the loading view stands in for it; onPostExecute hides it
            // once the query returns.
            listView.setEmptyView(loadingView);

            // Starts queryItems on a background thread, so subclass fields assigned after
            // super.onCreate returns may not be set yet when it runs.
            loadItems();
    }



    public final void setPerformEnabled(boolean visible) {

        performButton.setEnabled(visible);
    }

    /**
     * Called from onPostExecute on the main thread with the number of loaded rows, 0 when the
     * query gave null or nothing; empty by default.
     */
    public void onItemCountChanged(int count) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Example: a second tap on back 200 ms after the first finds actionBusy true and
                // is ignored; once 400 ms pass the handler clears the flag.
                if (!actionBusy) {
                    actionBusy = true;
                    onBackClicked();
                    // The guard is reset after the hook returns, so the 400 ms window starts when
                    // the action ends.
                    resetClickGuard();
                }
                break;
            case R.id.right_btn:
                if (!actionBusy) {
                    actionBusy = true;
                    onAddClicked();
                    resetClickGuard();
                }
                break;
            case R.id.btn_perform:
                if (!actionBusy) {
                    actionBusy = true;
                    onPerformClicked();
                    resetClickGuard();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) may interrupt the query thread; a task that has already finished is left
        // alone.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    /**
     * Runs on the executor thread inside LoadTask, so it must not touch views; a null or empty
     * return shows the empty view.
     */
    protected abstract List<WhiteListItem> queryItems();

    public final void loadItems() {
        // Only one load runs at a time: a running task is cancelled before its replacement starts.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        loadTask = new LoadTask();
        loadTask.executeOnExecutor(TaskExecutors.DEFAULT_EXECUTOR);
    }

    public final void resetClickGuard() {
        // Dropping any pending message first restarts the 400 ms window rather than letting an
        // earlier message clear the flag sooner.
        handler.removeMessages(0);
        handler.sendMessageDelayed(handler.obtainMessage(0), 400);
    }

    final class LoadTask extends AsyncTask<Void, Void, List<WhiteListItem>> {

        @Override
        protected final List<WhiteListItem> doInBackground(Void[] params) {
            return queryItems();
        }

        @Override
        protected final void onPostExecute(List<WhiteListItem> items) {
            super.onPostExecute(items);

            // isCancelled skips a result from a task cancelled while its query was running.
            if (items != null && !items.isEmpty() && !this.isCancelled()) {
                AbsWhiteListActivity.this.items.clear();
                AbsWhiteListActivity.this.items.addAll(items);
                WhiteListAdapter adapter = AbsWhiteListActivity.this.adapter;
                ArrayList<WhiteListItem> copy = new ArrayList<>(items);
                // adapter.items is the same list object as items, so this clears the rows just
                // added and the copy refills them with one entry per loaded item.
                adapter.items.clear();
                adapter.items.addAll(copy);
                AbsWhiteListActivity.this.adapter.notifyDataSetChanged();
                AbsWhiteListActivity.this.loadingView.setVisibility(View.GONE);
                AbsWhiteListActivity.this.emptyView.setVisibility(View.GONE);
                AbsWhiteListActivity.this.summaryView.setVisibility(View.VISIBLE);
                AbsWhiteListActivity.this.findViewById(R.id.btn_layout).setVisibility(View.VISIBLE);
                AbsWhiteListActivity.this.onItemCountChanged(items.size());
            } else {
                AbsWhiteListActivity.this.items.clear();
                AbsWhiteListActivity.this.adapter.notifyDataSetChanged();
                AbsWhiteListActivity.this.loadingView.setVisibility(View.GONE);
                AbsWhiteListActivity.this.emptyView.setVisibility(View.VISIBLE);
                AbsWhiteListActivity.this.summaryView.setVisibility(View.INVISIBLE);
                AbsWhiteListActivity.this.onItemCountChanged(0);
            }
        }
    }
}
