/*
 * Settings page whose back, rate and feedback entries go through a single click listener that
 * dispatches on view id.
 */
package com.miterix.clean.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvavik.tools.booster.cache.SystemUtils;
import com.miterix.clean.R;
import com.miterix.clean.dialog.RateDialog;
import com.miterix.clean.feedback.FeedbackActivity;

public class MoreOptionActivity extends Activity implements View.OnClickListener {
  private RateDialog rateUsHelper;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.setting_more_option_activity);
    findViewById(R.id.back).setOnClickListener(this);
    findViewById(R.id.rate_us).setOnClickListener(this);
    findViewById(R.id.feedback).setOnClickListener(this);
  }

  @Override
  public void onClick(final View view) {
    switch (view.getId()) {
      case R.id.back :
        finish();
        break;
      case R.id.rate_us :
        // The rate dialog is built on the first tap and reused afterwards; onDestroy dismisses it
        // so it does not outlive the activity window.
        if (rateUsHelper == null) {
          rateUsHelper = new RateDialog(this);
        }
        SystemUtils.showDialogSafely(rateUsHelper);
        break;
      case R.id.feedback :
        // Started with the application context rather than this activity.
        startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
        break;
      default :
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    SystemUtils.dismissDialogSafely(rateUsHelper);
  }
}
