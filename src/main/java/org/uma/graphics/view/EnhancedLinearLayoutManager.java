/*
 * A LinearLayoutManager with the default vertical orientation and no added behaviour.
 */
package org.uma.graphics.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class EnhancedLinearLayoutManager extends LinearLayoutManager {

    public EnhancedLinearLayoutManager(Context context) {
        super(context);
    }
}
