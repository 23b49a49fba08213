/*
 * A FrameLayout with only the code and XML constructors, adding no behaviour of its own.
 */
package org.uma.graphics.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EnhancedFrameLayout extends FrameLayout {

    public EnhancedFrameLayout(Context context) {
        super(context);
    }

    public EnhancedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
