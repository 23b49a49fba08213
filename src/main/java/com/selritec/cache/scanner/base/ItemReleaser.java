/*
 * Releases a batch of ReleasableItems on the main thread. The context and list are packed into one
 * message for a shared handler, which calls release on each item and then detaches it from its
 * holder.
 */
package com.selritec.cache.scanner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvavik.base.thread.MainThreadHolder;
import com.lanvavik.clean.model.ReleasableItem;

import java.util.List;

/**
 * A general utility class used to release ReleasableItems and clean its' holder.
 */
public class ItemReleaser {
    private static Handler releaseHandler = null;

    public static void releaseItems(final Context context, final List<ReleasableItem> items) {
        // The class lock makes sure concurrent first calls create only one handler; later calls
        // reuse it.
        synchronized (ItemReleaser.class) {
            if (releaseHandler == null) {
                releaseHandler = new Handler(MainThreadHolder.getLooper()) {
                    @Override
                    public final void handleMessage(Message msg) {
                        final Object[] args = (Object[]) msg.obj;
                        final Context context = (Context) args[0];
                        final List<ReleasableItem> items = (List<ReleasableItem>) args[1];
                        for (final ReleasableItem item : items) {
                            // Release runs while the holder link is still in place; afterwards the
                            // holder's view and the item's holder are set to null, so the item no
                            // longer refers to the holder, nor the holder to its view.
                            item.release(context);
                            if (item.holder != null) {
                                item.holder.view = null;
                            }
                            item.holder = null;
                        }
                    }
                };
            }
        }

        releaseHandler.obtainMessage(0, new Object[] {context, items}).sendToTarget();
    }
}
