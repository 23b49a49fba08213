/*
 * Inflates the title-bar layout into this frame and forwards clicks on its back button to a
 * TitlebarListener, which decides what closing means.
 */
package org.galvalor.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.galvalor.sdk.R;

/**
 * A title row whose back button closes the screen.
 */
public class Titlebar extends FrameLayout implements View.OnClickListener {
    private TitlebarListener listener;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so findViewById below finds its back button.
        View.inflate(context, R.layout.locker_title_bar, this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    public void setTitlebarListener(TitlebarListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing.
        if (listener != null) {
            listener.onCloseClicked();
        }
    }

    public interface TitlebarListener {
        void onCloseClicked();
    }
}
