// Stand-in for the Stark ad SDK's MediaView: the view a native ad's main image or video plays in.
package org.galvalor.stark.nativeads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
