/*
 * Shows a promo card that slides in at the bottom of the screen at full width and content height.
 * Its three clickable views share one handler: the later and cancel buttons report their view id
 * to an optional callback and then dismiss, while the close view only dismisses.
 */
package com.miterix.clean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvavik.tools.booster.cache.SystemUtils;
import com.miterix.clean.R;

public final class PromoDialog extends Dialog implements View.OnClickListener {
    public PromoDialog(final Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_promo);
        getWindow().setWindowAnimations(R.style.dialog_translate_anim);
        getWindow().setGravity(Gravity.BOTTOM);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        getWindow().setLayout(-1, -2);

        final View btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        final TextView btn = (TextView) findViewById(R.id.btn);
        btn.setText(R.string.xprivacy_guide_later);
        btn.setOnClickListener(this);

        final ImageView image = (ImageView) findViewById(R.id.icon);
        image.setImageResource(R.drawable.background);
        final TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.app_name);
        final TextView content = (TextView) findViewById(R.id.content);
        content.setText(R.string.xprivacy_guide_desc_title);
        final TextView cancel_btn = (TextView) findViewById(R.id.btn_cancel);
        cancel_btn.setText(R.string.btn_cancel);
        cancel_btn.setOnClickListener(this);
    }

    /**
     * Set after construction; when null, the later and cancel buttons only dismiss the dialog.
     */
    public OnButtonClickListener callback;

    @Override
    public final void onClick(final View arg0) {
        int id = arg0.getId();
        switch (id) {
            case R.id.btn_cancel:
            case R.id.btn: {
                if (callback != null) {
                    callback.onButtonClick(id);
                }
            }
            // falls through: both buttons also dismiss the dialog
            case R.id.btn_close: {
                SystemUtils.dismissDialogSafely(this);
                break;
            }
        }
    }

    public static interface OnButtonClickListener {

        /**
         * Receives R.id.btn or R.id.btn_cancel, so one listener can tell the two buttons apart.
         */
        public void onButtonClick(int id);
    }
}
