package com.miterix.clean.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.miterix.clean.R;

/**
 * Explains the automatic boost that runs once the accessibility service is on.
 */
public final class BoostGuideDialog extends Dialog {
    public BoostGuideDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.main_boost_guide_dialog);
        setCanceledOnTouchOutside(true);
    }
}
