/*
 * Shows a rate prompt with a looping hint animation: a hand shrinks and grows back, then the star
 * grows and the stars and a love-it label light up, and the cycle restarts after a pause. A
 * dismissed flag shared by the show, dismiss and animation callbacks stops the loop. Tapping the
 * star or the right button logs an event, stores a preference value and opens the store page for
 * this app; each click then dismisses the dialog.
 */
package com.miterix.clean.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.cache.SystemUtils;
import com.miterix.clean.R;
import com.evlavio.global.utils.DefaultPrefs;

import org.interlaken.common.market.MarketUtils;

public final class RateDialog extends Dialog implements View.OnClickListener {
	public RateDialog(final Context context) {
		super(context, R.style.dialog);

		setContentView(R.layout.dialog_rate);

		this.context = context;

		setCanceledOnTouchOutside(true);

		final View ratingStar = findViewById(R.id.rate_star);
		final View rateHand = findViewById(R.id.rate_hand);
		final LinearLayout starLayout = (LinearLayout) findViewById(R.id.rate_star_layout);
		final View loveIt = findViewById(R.id.rate_love_it);

		final AnimatorSet appearAnim = new AnimatorSet();
		appearAnim.playTogether(
				ObjectAnimator.ofFloat(rateHand, "scaleX", 1.0F, 0.8F),
				ObjectAnimator.ofFloat(rateHand, "scaleY", 1.0F, 0.8F));
		appearAnim.setStartDelay(500);
		appearAnim.setDuration(100);
		appearAnim.setInterpolator(new OvershootInterpolator());
		// Each cycle starts by undoing the previous cycle's end state: the stars are deselected,
		// the star returns to normal scale and the label is hidden.
		appearAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationStart(Animator animator) {
				final int n = starLayout.getChildCount();
				for (int i = 0; i < n; ++i) {
					final View v = starLayout.getChildAt(i);
					v.setSelected(false);
				}

				ratingStar.setScaleX(1.0f);
				ratingStar.setScaleY(1.0f);
				loveIt.setVisibility(View.GONE);
			}
		});

		final AnimatorSet goAwayAnim = new AnimatorSet();
		goAwayAnim
				.playTogether(
						ObjectAnimator.ofFloat(rateHand, "scaleX", 0.8F, 1.0F),
						ObjectAnimator.ofFloat(rateHand, "scaleY", 0.8F, 1.0F));
		goAwayAnim.setDuration(200);
		goAwayAnim.setInterpolator(new AccelerateInterpolator());

		final AnimatorSet ratingAnim = new AnimatorSet();
		ratingAnim
				.playTogether(
						ObjectAnimator.ofFloat(ratingStar, "scaleX", 1.0F, 1.3F),
						ObjectAnimator.ofFloat(ratingStar, "scaleY", 1.0F, 1.3F));
		ratingAnim.setDuration(100);
		ratingAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animator) {
				final int n = starLayout.getChildCount();
				loveIt.setVisibility(View.VISIBLE);
				for (int i = 0; i < n; ++i) {
					final View v = starLayout.getChildAt(i);
					v.setSelected(true);
				}
			}
		});

		final AnimatorSet loopAnim = new AnimatorSet();
		// One cycle takes a 500 ms delay plus 100, 200 and 100 ms of animation, 900 ms in all;
		// with the 1500 ms pause below, a new cycle starts about every 2.4 s.
		loopAnim.playSequentially(appearAnim, goAwayAnim, ratingAnim);
		loopAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(Animator animator) {
				// The flag is checked again inside the delayed runnable because the dialog can be
				// dismissed during the 1500 ms pause, after this first check has already passed.
				if (!dismissed) {
					ratingStar.postDelayed(new Runnable() {
						@Override
						public final void run() {
							if (!dismissed) {
								loopAnim.start();
							}
						}
					}, 1500);
				}
			}
		});

		setOnShowListener(new OnShowListener() {
			@Override
			public final void onShow(DialogInterface dialogInterface) {
				// Reset here so a dialog shown again after a dismiss resumes looping.
				dismissed = false;
				loopAnim.start();
			}
		});

		setOnDismissListener(new OnDismissListener() {
			@Override
			public final void onDismiss(DialogInterface dialogInterface) {
				// The flag must be set before end(): end() fires onAnimationEnd, and that listener
				// has to see dismissed already true so it posts no restart.
				dismissed = true;
				loopAnim.end();
			}
		});

		findViewById(R.id.rate_star).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
	}

	@Override
	public final void dismiss() {
		// Exceptions from super.dismiss are swallowed, so callers never see a failure from
		// dismissing.
		try {
			super.dismiss();
		} catch (Throwable t) {
		}
	}

	@Override
	public final void onClick(final View view) {
		switch (view.getId()) {
			case R.id.btn_right:
			case R.id.rate_star: {
				StatCounter.recordEvent(10017);
				// Stores 3 under key_show_rate before opening the store page for this app's own
				// package.
				DefaultPrefs.putInt(context, "key_show_rate", 3);
				MarketUtils.openMarket(context, context.getPackageName(), null);
				break;
			}

		}
		// Reached for every click, so both the star and the right button close the dialog after
		// their action.
		SystemUtils.dismissDialogSafely(this);
	}

	private boolean dismissed;
	/**
	 * Kept for onClick, which needs it for the event, preference and store calls.
	 */
	private Context context;
}
