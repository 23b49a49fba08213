/*
 * Reminder screen that shows one of several randomly picked title, message and button text sets,
 * with a button that opens BoostMainActivity carrying extra_from 1 and then closes. If the screen
 * is left any way other than the button, an empty update is sent to
 * AccessibilityUris.CMD_CLEAN_RECENT. boosterClicked keeps that update to one per exit: a back
 * press sends it directly, and otherwise onDestroy sends it.
 */
package com.miterix.clean.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miterix.clean.R;
import com.miterix.clean.monitor.AccessibilityUris;

import java.util.Random;

public class RemindBoosterActivity extends Activity implements View.OnClickListener {
  private TextView boosterButton;
  private TextView titleView;
  private TextView messageView;

  /**
   * Set by the button or by a back press; when set, onDestroy sends no update.
   */
  private boolean boosterClicked;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_remind_boost);
    boosterButton = (TextView) findViewById(R.id.btn_booster);
    titleView = (TextView) findViewById(R.id.textView_title);
    messageView = (TextView) findViewById(R.id.textView_message);
    boosterButton.setOnClickListener(this);

    int maxRandom = 3;
    int offset = 1;
    Random random = new Random();
    // nextInt(3) returns 0, 1 or 2, so index is -1, 0 or 1; -1 takes the default branch, which
    // uses the same texts as case 2.
    int index = random.nextInt(maxRandom) - offset;
    switch (index) {
      case 0: {
        titleView.setText(-1266035582);
        messageView.setText(-1704356637);
        boosterButton.setText(-2063507196);
        break;
      }
      case 1: {
        titleView.setText(-2110323782);
        messageView.setText(-1206890127);
        boosterButton.setText(-1845344160);
        break;
      }
      case 2: {
        titleView.setText(-1618347712);
        messageView.setText(-1972883189);
        boosterButton.setText(-1180851072);
        break;
      }
      default: {
        titleView.setText(-1618347712);
        messageView.setText(-1972883189);
        boosterButton.setText(-1180851072);
        break;
      }
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {

      case R.id.btn_booster: {
        boosterClicked = true;

        Intent intent = new Intent(this, BoostMainActivity.class);
        // NEW_TASK lets the main screen start in its own task; this screen finishes right after,
        // so it is not left behind.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_from", 1);
        startActivity(intent);
        finish();
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // The back press sends the update here; the flag is set so that onDestroy skips it.
    boosterClicked = true;
    final ContentResolver contentResolver = this.getContentResolver();
    final ContentValues values = new ContentValues();
    contentResolver.update(AccessibilityUris.CMD_CLEAN_RECENT, values, null, null);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Reached only when neither the button nor a back press ended the screen.
    if (!boosterClicked) {
      final ContentResolver contentResolver = this.getContentResolver();
      final ContentValues values = new ContentValues();
      contentResolver.update(AccessibilityUris.CMD_CLEAN_RECENT, values, null, null);
    }
  }
}
