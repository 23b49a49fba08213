package org.uma.graphics.iconic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows one icon glyph as its text.
 */
public class IconicView extends TextView {

    public IconicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
