// Stand-in for the app-lock module's forgotten-password dialog: tells the user how to reset it.
package com.sellelia.aar.applock.e;

import android.app.Activity;
import android.app.AlertDialog;

import com.sellelia.aar.applock.R;

public final class LockVerifyDialog extends AlertDialog {

    public LockVerifyDialog(Activity activity) {
        super(activity);
        setMessage(activity.getString(R.string.applock_text_verify));
        setButton(BUTTON_POSITIVE, activity.getString(android.R.string.ok), (OnClickListener) null);
    }
}
