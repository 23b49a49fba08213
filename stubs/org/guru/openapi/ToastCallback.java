// Stand-in for the update SDK's toast hook: the app's class that shows the SDK's messages.
package org.guru.openapi;

import android.content.Context;

public abstract class ToastCallback {

    public abstract void showToast(Context context, String msg);
}
