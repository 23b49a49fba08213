// Stand-in for the app-lock module's guide dialog: title, two summaries, an ads hint, an action and a close button.
package com.sellelia.aar.applock.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellelia.aar.applock.R;

public class AppLockGuideDialog extends Dialog {
    public View.OnClickListener actionListener;
    public View.OnClickListener closeListener;
    private final int layoutRes;
    private int style;
    private int titleRes;
    private int summary1Res;
    private int summary2Res;
    private int actionRes;
    private int adsHintRes;

    public AppLockGuideDialog(Context context, int themeRes, int layoutRes, byte unused) {
        super(context, themeRes);
        this.layoutRes = layoutRes;
    }

    public static void setStyle(AppLockGuideDialog dialog, int style) {
        dialog.style = style;
    }

    public static void setTitleRes(AppLockGuideDialog dialog, int res) {
        dialog.titleRes = res;
    }

    public static void setSummary1Res(AppLockGuideDialog dialog, int res) {
        dialog.summary1Res = res;
    }

    public static void setSummary2Res(AppLockGuideDialog dialog, int res) {
        dialog.summary2Res = res;
    }

    public static void setActionRes(AppLockGuideDialog dialog, int res) {
        dialog.actionRes = res;
    }

    public static void setAdsHintRes(AppLockGuideDialog dialog, int res) {
        dialog.adsHintRes = res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        ((TextView) findViewById(R.id.guide_title)).setText(titleRes);
        ((TextView) findViewById(R.id.guide_summary_1)).setText(summary1Res);
        ((TextView) findViewById(R.id.guide_summary_2)).setText(summary2Res);
        ((TextView) findViewById(R.id.guide_ads_hint)).setText(adsHintRes);
        TextView action = (TextView) findViewById(R.id.guide_action);
        action.setText(actionRes);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onClick(v);
                }
            }
        });
        findViewById(R.id.guide_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            }
        });
    }

    public static final class Builder {
        public final Context context;
        public AppLockGuideDialog dialog;
        public int titleRes = -1;
        public int summary1Res = -1;
        public int summary2Res = -1;
        public int actionRes = -1;
        public int adsHintRes = -1;
        public int layoutRes = -1;
        public int themeRes;
        public int style;
        public View.OnClickListener actionListener;
        public View.OnClickListener closeListener;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public boolean canceledOnTouchOutside = true;
        public boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
