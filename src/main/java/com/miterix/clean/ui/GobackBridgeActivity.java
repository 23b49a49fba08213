/*
 * Forwards its launch to BoostMainActivity, copying any extras, then finishes right away, even if
 * the launch throws. NEW_TASK with CLEAR_TOP brings an existing main activity to the front with
 * the activities above it cleared, and TASK_ON_HOME returns to the home screen when that task is
 * left.
 */
package com.miterix.clean.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GobackBridgeActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intentMain = new Intent(GobackBridgeActivity.this, BoostMainActivity.class);
    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        Intent.FLAG_ACTIVITY_CLEAR_TOP |
        Intent.FLAG_ACTIVITY_TASK_ON_HOME);

    try {
      // Pass the extras on to the main activity.
      Intent currentIntent = getIntent();
      if (currentIntent != null && currentIntent.getExtras() != null) {
        intentMain.putExtras(currentIntent.getExtras());
      }
      startActivity(intentMain);
    } catch (Exception e) {
    }

    finish();
  }
}
