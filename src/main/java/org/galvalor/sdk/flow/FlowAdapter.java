/*
 * Adapts a caller-owned list of FlowItem rows to a RecyclerView and picks each row's layout from
 * the item's view type. Type 0 inflates the charging card, and every other type inflates the ad
 * banner. setBannerAd later puts an ad into each banner item and asks the view to rebind those
 * rows.
 */
package org.galvalor.sdk.flow;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import org.galvalor.sdk.R;
import org.galvalor.sdk.flow.holder.BannerViewHolder;
import org.galvalor.sdk.flow.holder.ChargingViewHolder;
import org.galvalor.sdk.flow.item.FlowItem;
import org.galvalor.sdk.flow.item.FlowItemBanner;
import org.galvalor.sdk.flow.item.FlowItemDefault;
import org.galvalor.sdk.view.BatteryChargingView;
import org.galvalor.stark.nativeads.NativeAd;

/**
 * The result screen's rows: the charging card, then the ad banner.
 */
public class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, so changes the caller makes to it appear only after a notify
     * call.
     */
    private final List<FlowItem> items;

    public FlowAdapter(List<FlowItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == FlowItemDefault.TYPE) {
            // The charging layout's root view must be a BatteryChargingView, or this cast fails.
            return new ChargingViewHolder((BatteryChargingView) inflater.inflate(R.layout.page_battery_ing, parent, false));
        }
        return new BannerViewHolder(inflater.inflate(R.layout.page_result_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Charging rows need no binding; only banner rows take data from their item.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bind((FlowItemBanner) items.get(position));
        }
    }

    /**
     * Puts the ad into the banner row and redraws that row.
     */
    public void setBannerAd(NativeAd ad) {
        for (int i = 0; i < items.size(); i++) {
            // Every banner row gets the same ad, and each one is redrawn, so onBindViewHolder
            // shows or hides it again.
            if (items.get(i) instanceof FlowItemBanner) {
                ((FlowItemBanner) items.get(i)).ad = ad;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
