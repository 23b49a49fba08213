// Stand-in for the shuffle-ads module's load callback: shows the dot when ads arrived.
package com.freeswipe.shuffle;

import com.freeswipe.shuffle.widget.ShuffleView;

public class ShuffleController$1 {
    final ShuffleController controller;
    final ShuffleView view;

    public ShuffleController$1(ShuffleController controller, ShuffleView view) {
        this.controller = controller;
        this.view = view;
    }

    void onLoadFinished(int adCount) {
        if (adCount > 0) {
            view.dotState = 1;
            view.showDot();
        }
    }
}
