package com.miterix.clean.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miterix.clean.R;

/**
 * Settings row: title and summary (android:title, android:summary) with a switch.
 */
public class ApusPreference extends LinearLayout {
    private final TextView summaryView;
    private final CompoundButton switchView;

    public ApusPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.apus_preference, this);
        TextView titleView = (TextView) findViewById(R.id.pref_title);
        summaryView = (TextView) findViewById(R.id.pref_summary);
        switchView = (CompoundButton) findViewById(R.id.pref_switch);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.title, android.R.attr.summary});
        titleView.setText(a.getText(0));
        setSummary(a.getText(1));
        a.recycle();
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null ? GONE : VISIBLE);
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    public CompoundButton getSwitch() {
        return switchView;
    }
}
