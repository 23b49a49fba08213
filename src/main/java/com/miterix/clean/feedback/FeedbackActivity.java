/*
 * A screen where the user writes feedback and sees earlier feedback exchanges. onCreate wires the
 * inputs, starts loading cached history and pulling the feedback list, then half a second later
 * fills the fields from a saved draft. Sending passes the three field values to
 * FeedbackManager.submitFeedback. The FeedbackCallback methods post their work to the handler,
 * which updates the views and the shared items list. The submitted flag links the two ends: after
 * a successful send, onPause stops saving drafts and the stored draft is overwritten with empty
 * strings.
 */
package com.miterix.clean.feedback;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvavik.plus.process.ProcessBaseActivity;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.miterix.clean.R;
import com.miterix.clean.feedback.FeedbackManager.FeedbackCallback;
import com.miterix.clean.feedback.FeedbackManager.FeedbackItem;
import com.miterix.clean.launcher.widget.Titlebar;
import com.miterix.clean.widget.InnerScrollableListView;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.d.g_2;

/**
 * 意见反馈
 */
public class FeedbackActivity extends ProcessBaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, FeedbackCallback {

    private Titlebar titlebar;
    private EditText emailInput;
    private EditText otherContactInput;
    private EditText contentInput;
    private Button sendButton;
    private View loadingView;

    private View contactGroup; //联系组件
    private TextView contactTitle;

    // 分界线
    private View emailDivider;
    private View contactDivider;
    private View contentDivider;

    /**
     * Application context, used for toasts, the account lookup and the notification service.
     */
    private Context context;
    /**
     * Set only in onSubmitResult; true after a successful send, which makes onPause skip saving a
     * draft.
     */
    private boolean submitted;
    /**
     * Last values read from the fields or from the stored draft; onPause and the send click
     * overwrite them.
     */
    private String email;
    private String otherContact;
    private String content;

    private FeedbackManager feedbackManager;
    /**
     * Backing list read directly by FeedbackAdapter; it is only changed inside the runnable posted
     * by onFeedbackListLoaded.
     */
    private List<FeedbackItem> items;
    private InnerScrollableListView listView;
    private FeedbackAdapter adapter;
    /**
     * Created in onCreate, so posted runnables run on the activity's main thread where views may
     * be touched.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);
        setContentView(-1560566313);

        titlebar = (Titlebar) findViewById(R.id.titlebar);
        titlebar.setVisibility(View.VISIBLE);
        titlebar.setTitle(getString(R.string.feedback_title));
        titlebar.findViewById(R.id.back).setOnClickListener(this);

        findViewById(R.id.fb_gplus).setOnClickListener(this);

        contentInput = (EditText) findViewById(R.id.fb_content);
        contentInput.setOnFocusChangeListener(this);

        emailInput = (EditText) findViewById(R.id.fb_email);
        emailInput.setOnFocusChangeListener(this);
        emailDivider = findViewById(R.id.fb_divider_email);
        contactDivider = findViewById(R.id.fb_divider_contact);
        contentDivider = findViewById(R.id.fb_divider_content);

        otherContactInput = (EditText) findViewById(R.id.fb_other_contact);
        otherContactInput.setOnFocusChangeListener(this);

        sendButton = (Button) findViewById(R.id.fb_send);
        sendButton.setOnClickListener(this);

        loadingView = findViewById(R.id.loading_view);
        listView = (InnerScrollableListView) findViewById(R.id.fb_list);
        listView.setParentScrollView((ScrollView) findViewById(R.id.fb_scroll));

        contactTitle = (TextView) findViewById(R.id.fb_contact_title);
        contactTitle.setOnClickListener(this);
        contactGroup = findViewById(R.id.fb_contact_group);//联系方式组件

        context = getApplicationContext();
        feedbackManager = new FeedbackManager(this, this);
        items = new ArrayList<FeedbackItem>(5);
        adapter = new FeedbackAdapter();
        listView.setAdapter(adapter);
        handler = new Handler();
        submitted = false;

        // loadingView仅仅拦击事件
        loadingView.setOnClickListener(this);

        // 先加载本地缓存的反馈列表
        if (feedbackManager.hasHistory()) {
            // History is read off the main thread through b_2, and only when hasHistory reports a
            // cache, so no task is queued otherwise.
            org.interlaken.common.c.b_2.a().a(new Runnable() {
                @Override
                public void run() {
                    feedbackManager.loadHistory();
                }
            });
        }

        // 拉取反馈列表
        feedbackManager.pullFeedback();

        Intent intent = getIntent();
        if (intent != null) {
            intent.getIntExtra(Intent.EXTRA_REFERRER, 0);
        }

        // 恢复输入框内容
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                email = org.interlaken.common.b.a_2.b("feedbackinfo", feedbackManager.context, "fb_draft_email", "");
                content = org.interlaken.common.b.a_2.b("feedbackinfo", feedbackManager.context, "fb_draft_content", "");
                otherContact = org.interlaken.common.b.a_2.b("feedbackinfo", feedbackManager.context, "fb_draft_ocontact", "");

                // Without a draft email, the first device account that is an e-mail address is prefilled.
                if (!TextUtils.isEmpty(email)) {
                    emailInput.setText(email);
                } else {
                    // Accounts are checked in the order AccountManager returns them; one whose
                    // name is not an e-mail address is skipped, and if none matches the field
                    // stays empty.
                    for (Account account : AccountManager.get(context).getAccounts()) {
                        if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                            emailInput.setText(account.name);
                            break;
                        }
                    }
                }
                // An empty draft value leaves the field untouched rather than writing "" into it.
                if (!TextUtils.isEmpty(otherContact)) {
                    otherContactInput.setText(otherContact);
                }
                if (!TextUtils.isEmpty(content)) {
                    contentInput.setText(content);
                }

                // 取消掉反馈通知
                ((NotificationManager) g_2.a(context,Context.NOTIFICATION_SERVICE)).
                        cancel(39204);
            }
        }, 500);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field values are copied into finals at pause time, so the background save stores
        // that snapshot even if the fields change before it runs.
        if (feedbackManager != null && !submitted) {
            email = emailInput.getText().toString();
            otherContact = otherContactInput.getText().toString();
            content = contentInput.getText().toString();
            final String draftEmail = email;
            final String draftOtherContact = otherContact;
            final String draftContent = content;
            org.interlaken.common.c.b_2.a().a(new Runnable() {
                @Override
                public void run() {
                    feedbackManager.saveDraft(draftEmail, draftOtherContact, draftContent);
                }
            });
        }
        // The callback is dropped only when the activity is really finishing; a plain pause keeps
        // it so later results still arrive.
        if (isFinishing() && feedbackManager != null) {
            feedbackManager.clearCallback();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // The focused field's divider turns purple and turns back to ten_percent_black when it
        // loses focus; views with other ids are ignored.
        int color = hasFocus ? getResources().getColor(R.color.purple) :
                getResources().getColor(R.color.ten_percent_black);

        if (R.id.fb_email == id) {
            emailDivider.setBackgroundColor(color);
        } else if (R.id.fb_other_contact == id) {
            contactDivider.setBackgroundColor(color);
        } else if (R.id.fb_content == id) {
            contentDivider.setBackgroundColor(color);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Content is required, but email and other contact may be empty. The loading view blocks
        // clicks and the send button stays disabled until onSubmitResult re-enables them.
        if (R.id.fb_send == id) {
            email = emailInput.getText().toString();
            otherContact = otherContactInput.getText().toString();
            content = contentInput.getText().toString();
            SystemUtils.hideSoftInput(context, contentInput.getWindowToken());

            // With empty content a toast is shown and nothing is sent; the loading view stays
            // hidden and the button enabled.
            if (TextUtils.isEmpty(content)) {
                SystemUtils.showToast(context, getString(-2110324066), Toast.LENGTH_SHORT);
                return;
            }

            loadingView.setVisibility(View.VISIBLE);
            sendButton.setEnabled(false);
            feedbackManager.submitFeedback(email, otherContact, content);
            

        } else if (R.id.fb_contact_title == id) {
            // Any state other than VISIBLE counts as collapsed, so the title click toggles between
            // expanded and GONE.
            if (contactGroup.getVisibility() != View.VISIBLE) {
                showContactGroup(true);
            } else {
                showContactGroup(false);
            }
        } else if (R.id.back == id) {
            finish();
        }
    }

    /**
     * 显示/隐藏联系方式
     */
    private void showContactGroup(boolean show) {
        // Only the right-hand compound drawable of the title changes, swapped between two resource
        // ints to match the expanded or collapsed state.
        if (show == true) {
            contactGroup.setVisibility(View.VISIBLE);
            contactTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, -1991087715, 0);
        } else {
            contactGroup.setVisibility(View.GONE);
            contactTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, -1546482933, 0);
        }


    }


    @Override
    public final void onSubmitResult(final boolean success) {
        // Posted to the handler so the view changes run on the main thread whatever thread reports
        // the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
                sendButton.setEnabled(true);
                // On failure submitted stays false and the inputs are kept, so onPause will still
                // save them as a draft.
                submitted = success;
                if (success) {
                    if (feedbackManager != null) {
                        // Empty strings overwrite the stored draft, so the next visit starts with
                        // blank fields apart from an email taken from a device account.
                        feedbackManager.saveDraft("", "", "");
                    }
                    SystemUtils.showToast(context, getString(-1412645924),
                            Toast.LENGTH_LONG);

                    finish();
                } else {
                    SystemUtils.showToast(context, getString(-1602341620),
                            Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public final void onFeedbackListLoaded(boolean success, final List<FeedbackItem> list) {
        //加载反馈列表失败
        if (!success || list == null || list.size() <= 0) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skips the update once finish has been called, for example after a successful
                // send.
                if (!isFinishing()) {
                    listView.setVisibility(View.VISIBLE);
                    items.clear();
                    items.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Scrolls to the last entry; the guard above ensures the count is at least
                    // one, so the index is never negative.
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        });
    }

    /**
     * Reads the activity's items list directly, so it must only be used on the thread that changes
     * that list.
     */
    private final class FeedbackAdapter extends BaseAdapter {

        LayoutInflater inflater;

        FeedbackAdapter() {
            inflater = LayoutInflater.from(getApplicationContext());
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
            // The position doubles as the id, so ids are not stable when the list is replaced.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            FeedbackItem item = items.get(position);
            View v = convertView;
            // The tag records which item.type the view was inflated for. A recycled view is reused
            // only when its tag matches; for example, a view tagged 0 offered for a type 1 item is
            // discarded and the other layout is inflated. Type 0 uses one layout and every other
            // type uses the second.
            if (v == null || ((Integer) v.getTag()).intValue() != item.type) {
                if (item.type == 0) {
                    v = inflater.inflate(-2130344328, null);
                } else {
                    v = inflater.inflate(-2041163746, null);
                }
                v.setTag(Integer.valueOf(item.type));
            }
            // Both layouts must contain a TextView with id fb_msg_item, since either kind of row
            // is filled through this lookup.
            TextView content = (TextView) v.findViewById(R.id.fb_msg_item);
            content.setText(item.message);
            return v;
        }

    }
}
