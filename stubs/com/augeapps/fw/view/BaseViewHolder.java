// Stand-in for the card framework's BaseViewHolder: a RecyclerView holder that the list recycles and tells when it is attached.
package com.augeapps.fw.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.uma.callback.Recyclable;

public class BaseViewHolder extends RecyclerView.ViewHolder implements Recyclable {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void recycle() {
    }

    public void onViewAttached() {
    }
}
