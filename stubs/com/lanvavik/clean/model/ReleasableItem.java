// Stand-in for the clean library's list item model: an item that frees what it holds and is bound to a view holder.
package com.lanvavik.clean.model;

import android.content.Context;
import android.view.View;

public abstract class ReleasableItem {
    public Holder holder;

    public abstract void release(Context context);

    public static class Holder {
        public View view;
    }
}
