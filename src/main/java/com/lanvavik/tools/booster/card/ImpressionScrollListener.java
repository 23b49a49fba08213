/*
 * Records one analytics event the first time a ButtonCardViewHolder is among the adapter's
 * attached holders during a scroll, choosing the event by the card's icon id. The reported flag
 * belongs to each listener instance.
 */
package com.lanvavik.tools.booster.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import atlas.moses.view.flow.AtlasCardAdapter;

import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.lanvavik.tools.booster.card.view.ButtonCardViewHolder;
import com.miterix.clean.app.BoosterApplication;

public final class ImpressionScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Never reset, so each listener reports at most once; a new listener instance reports again.
     */
    private boolean reported;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The adapter must be an AtlasCardAdapter, or the cast throws.
        AtlasCardAdapter adapter = (AtlasCardAdapter) recyclerView.getAdapter();
        for (RecyclerView.ViewHolder holder : adapter.attachedHolders) {
            if (holder instanceof ButtonCardViewHolder) {
                if (reported) {
                    break;
                }
                // Set before the card is checked, so a holder with a null card or an icon id
                // outside 1 to 4 uses up the single report without logging any event.
                reported = true;
                ButtonCard card = ((ButtonCardViewHolder) holder).card;
                if (card != null) {
                    // Icon id to event: 1 gives 50589, 2 gives 50590, 3 gives 50592, 4 gives
                    // 50591.
                    switch (card.iconPlaceholderRes) {
                        case 1: {
                            Context appContext = BoosterApplication.appContext;
                            StatCounter.recordEvent(50589);
                            break;
                        }
                        case 2: {
                            Context appContext = BoosterApplication.appContext;
                            StatCounter.recordEvent(50590);
                            break;
                        }
                        case 3: {
                            Context appContext = BoosterApplication.appContext;
                            StatCounter.recordEvent(50592);
                            break;
                        }
                        case 4: {
                            Context appContext = BoosterApplication.appContext;
                            StatCounter.recordEvent(50591);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
