/*
 * Horizontal list built from a HorizontalScrollView around one LinearLayout row. setAdapter
 * registers a data observer, and every adapter change rebuilds the row through fillRow, which
 * reuses existing children as convert views and trims leftovers. Clicks are wired per child and
 * reported with the position and current item id.
 */
package com.miterix.clean.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's views. Item clicks go to the listener with the
 * item's position.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering stops the previous adapter's changes from rebuilding this row.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRow();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void fillRow() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            // The child at the same index is offered for reuse; if the adapter returns another
            // view, it replaces the old one at that index.
            View child = adapter.getView(i, old, row);
            if (child != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(child, i);
            }
            // The index is copied into a final so the listener reports the position this child
            // holds now.
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The parent argument is passed as null, and the id is read from the
                        // adapter at click time.
                        itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        // Children beyond the new count are dropped from the end: going from 5 items to 3 removes
        // indexes 4 and 3, and a null adapter empties the row.
        while (row.getChildCount() > count) {
            row.removeViewAt(row.getChildCount() - 1);
        }
    }
}
