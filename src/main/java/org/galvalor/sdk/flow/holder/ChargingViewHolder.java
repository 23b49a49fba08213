/*
 * Holds the charging card row, keeping its root view already typed as BatteryChargingView so
 * callers can reach it without a cast.
 */
package org.galvalor.sdk.flow.holder;

import android.support.v7.widget.RecyclerView;

import org.galvalor.sdk.view.BatteryChargingView;

public class ChargingViewHolder extends RecyclerView.ViewHolder {
    public BatteryChargingView chargingView;

    public ChargingViewHolder(BatteryChargingView view) {
        super(view);
        chargingView = view;
    }
}
