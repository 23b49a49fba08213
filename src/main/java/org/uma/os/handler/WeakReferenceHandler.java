package org.uma.os.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly; messages that arrive after the owner is gone are dropped.
 */
public abstract class WeakReferenceHandler extends Handler {
    private final WeakReference<Object> ownerRef;

    protected WeakReferenceHandler(Object owner, Looper looper) {
        super(looper);
        ownerRef = new WeakReference<Object>(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        Object owner = ownerRef.get();
        if (owner != null) {
            onMessage(owner, msg);
        }
    }

    protected void onMessage(Object owner, Message msg) {
    }
}
