/*
 * Forwards toast requests from the Guru library to SystemUtils.showToast, passing the message as a
 * CharSequence.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;

import com.lanvavik.tools.booster.cache.SystemUtils;

import org.guru.openapi.ToastCallback;

public class ToastMessenger extends ToastCallback {
    @Override
    public final void showToast(Context context, String msg) {
        SystemUtils.showToast(context, (CharSequence) msg);
    }
}
