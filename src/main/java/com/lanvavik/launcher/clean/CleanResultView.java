/*
 * Inflates the result card, finds its text, ad and close views, and shows the outcome once the
 * caller sets the freed amount and then the status. setFreedMemory must come before setStatus(1),
 * since setStatus formats the stored value at that moment. The close button and the timeout
 * handler reach the caller only through callback, so both do nothing while it is null. The ad
 * views are public for the caller to fill, and adShown, which the caller sets, stops the timeout
 * from asking the card to close.
 */
package com.lanvavik.launcher.clean;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvavik.tools.booster.cache.SystemUtils;
import com.miterix.clean.R;
import com.miterix.clean.widget.CustomizedNetworkImageView;

/**
 * The one-tap clean result card: the freed memory (status 1) or "nothing to clean" (status 2),
 * with a native-ad slot. Without an ad the card asks to close when message 100 (the ad timeout)
 * comes.
 */
public class CleanResultView extends FrameLayout {

    public interface Callback {
        void onExitRequested();

        void onCloseClicked();
    }

    public Callback callback;
    public boolean adShown;
    public final View adContainer;
    public final CustomizedNetworkImageView adIcon;
    public final TextView adTitle;
    public final TextView adSummary;
    public final TextView adAction;
    private final TextView resultText;
    private long freedKb;

    /**
     * Runs on the main thread; it ignores every message except 100, and ignores that one too once
     * adShown is true.
     */
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100 && !adShown && callback != null) {
                callback.onExitRequested();
            }
        }
    };

    public CleanResultView(Context context) {
        super(context);
        // The layout is inflated straight into this frame, so the views found below are its
        // children.
        LayoutInflater.from(context).inflate(R.layout.main_clean_result_view, this);
        resultText = (TextView) findViewById(R.id.main_result_text);
        adContainer = findViewById(R.id.main_ad_container);
        adIcon = (CustomizedNetworkImageView) findViewById(R.id.main_ad_icon);
        adTitle = (TextView) findViewById(R.id.textview_title);
        adSummary = (TextView) findViewById(R.id.textView_summary);
        adAction = (TextView) findViewById(R.id.action);
        findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseClicked();
                }
            }
        });
    }

    /** Freed memory in kB. */
    public void setFreedMemory(long kb) {
        freedKb = kb;
    }

    public void setStatus(int status) {
        if (status == 1) {
            // formatSize is given bytes, so kB are multiplied by 1024; 2048 kB becomes 2,097,152
            // bytes.
            resultText.setText(getContext().getString(R.string.main_one_tap_freed, SystemUtils.formatSize(freedKb * 1024)));
        } else {
            // Any status other than 1, not only 2, shows the nothing-to-clean text.
            resultText.setText(R.string.clean_icon_toast_layout_clean_no_ram2clean_title);
        }
    }
}
