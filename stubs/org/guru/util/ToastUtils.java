// Stand-in for the update SDK's toast helper.
package org.guru.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
