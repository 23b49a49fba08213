/*
 * List view for use inside a ScrollView: it tells the parent scroll view not to intercept touches
 * while a gesture is under way.
 */
package com.miterix.clean.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * ListView inside a ScrollView: while touched it keeps the parent from taking the scroll.
 */
public class InnerScrollableListView extends ListView {
    private ScrollView parentScrollView;

    public InnerScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollView(ScrollView parent) {
        parentScrollView = parent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView != null) {
            int action = ev.getActionMasked();
            // Down and move events block the parent; up and cancel lift the block so the parent
            // can scroll again with the next gesture.
            parentScrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
