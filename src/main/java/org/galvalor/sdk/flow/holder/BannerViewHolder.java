/*
 * Binds a banner item to its row. With no ad the whole row is hidden; otherwise the row is shown
 * with the ad's title, and the ad is bound to the row's view.
 */
package org.galvalor.sdk.flow.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.galvalor.sdk.R;
import org.galvalor.sdk.flow.item.FlowItemBanner;

/**
 * Shows the row's ad, or nothing while there is none.
 */
public class BannerViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;

    public BannerViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.textView_title);
    }

    public void bind(FlowItemBanner item) {
        if (item.ad == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // A recycled holder may have been hidden for an earlier empty item, so the row is made
        // visible again here.
        itemView.setVisibility(View.VISIBLE);
        titleView.setText(item.ad.getTitle());
        item.ad.bindView(itemView);
    }
}
