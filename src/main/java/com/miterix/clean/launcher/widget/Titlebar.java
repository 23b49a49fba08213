package com.miterix.clean.launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.clean.R;

/**
 * Screen title bar: a back button (R.id.back) and the title.
 */
public class Titlebar extends LinearLayout {
    private final TextView titleView;

    public Titlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.launcher_titlebar, this);
        titleView = (TextView) findViewById(R.id.titlebar_title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
