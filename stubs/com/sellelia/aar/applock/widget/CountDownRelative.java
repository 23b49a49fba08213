// Stand-in for the app-lock module's layout around the app icon during a lockout.
package com.sellelia.aar.applock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CountDownRelative extends RelativeLayout {

    public CountDownRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
