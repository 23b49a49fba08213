/*
 * Shows the tips layout as a full-width, content-height dialog with a custom window animation;
 * touching outside the dialog cancels it.
 */
package com.miterix.clean.dialog;

import android.app.Dialog;
import android.content.Context;

import com.miterix.clean.R;

public final class TipsDialog extends Dialog {
	public TipsDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_tips);
		getWindow().setLayout(-1, -2);
		getWindow().setWindowAnimations(R.style.tips_animation);
		setCanceledOnTouchOutside(true);
	}
}
