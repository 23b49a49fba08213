/*
 * Builds a generic dialog with a title, a message and two buttons, looking up all its views in the
 * constructor so callers can set the title, message and listeners right after creating it. Each
 * button setter also replaces that button's text with a fixed OK or Cancel string. The dialog can
 * be cancelled with the back key.
 */
package com.miterix.clean.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miterix.clean.R;

public final class CleanHelper extends Dialog {
	protected TextView leftButton, rightButton;
	protected TextView messageView;
	protected View closeButton, layout;
	protected TextView titleView;

	public CleanHelper(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_layout);
		layout = findViewById(R.id.dialog_layout);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_message);
		rightButton = (TextView) findViewById(R.id.btn_right);
		leftButton = (TextView) findViewById(R.id.btn_left);
		closeButton = findViewById(R.id.btn_close);
		setCancelable(true);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected final void onCreate(final Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	public final void setDefaultMessage() {
		messageView.setText(R.string.default_rubbish_message);
	}

	@Override
	public final void setTitle(final CharSequence title) {
		titleView.setText(title);
	}
	
	@Override
	public final void setTitle(final int titleId) {
		if (titleView != null) {
			titleView.setText(titleId);
		}
	}

	public final void setRightListener(final View.OnClickListener listener) {
		// The label is fixed here, so any text set on the button before this call is overwritten.
		rightButton.setText(R.string.btn_ok);
		rightButton.setOnClickListener(listener);
	}

	public final void setLeftListener(final View.OnClickListener listener) {
		leftButton.setText(R.string.btn_cancel);
		leftButton.setOnClickListener(listener);
	}
}
