// Stand-in for the shuffle-ads module's listener holder.
package com.freeswipe.shuffle.ads;

import com.freeswipe.shuffle.callback.ShuffleCallback;

public class ShuffleCallbacks {
    public static ShuffleCallback listener;
}
