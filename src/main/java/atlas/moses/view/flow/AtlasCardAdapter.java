/*
 * Adapts a list of ContentInfo items to card view holders inside a header/footer adapter. View
 * holders are created and bound through the session's FlowAdapter delegate. Before each appended
 * batch is handed to the base adapter, each card in it is stamped with the list size after that
 * batch. The adapter also tracks which holders are currently attached and keeps the load-more
 * footer spinning whenever it is bound.
 */
package atlas.moses.view.flow;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import atlas.moses.core.AtlasSession;
import atlas.moses.core.FlowAdapter;
import atlas.moses.core.SessionHost;
import atlas.moses.listener.TrackingEvent;
import atlas.moses.model.CardData;

import com.augeapps.fw.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.uma.callback.Recyclable;
import org.uma.graphics.HeaderFooterAdapter;
import org.uma.model.ContentInfo;
import org.uma.util.ListUtils;

public final class AtlasCardAdapter extends HeaderFooterAdapter implements Recyclable {
    private static final ArrayList<ContentInfo<?>> recycledItems = new ArrayList<>(128);

    public static final ArrayList<ContentInfo<?>> cachedItems = new ArrayList<>(128);
    public int oldSize;
    public int newSize;
    /**
     * Holders currently on screen: added in onViewAttachedToWindow and removed in
     * onViewDetachedFromWindow, so it only holds attached views.
     */
    public List<RecyclerView.ViewHolder> attachedHolders = new ArrayList<>();
    private final SessionHost controller;
    private final FlowAdapter listener;
    private final boolean useItemType;

    public AtlasCardAdapter(SessionHost controller) {
        this.controller = controller;
        AtlasSession session = controller.getSession();
        this.listener = session.delegate;
        // Session mode 2 switches getDataItemType2 from each item's rating to its kind.
        this.useItemType = session.mode == 2;
    }

    @Override
    public final void onBindFooter(RecyclerView.ViewHolder holder) {
        super.onBindFooter(holder);
        // The footer's item view is taken to be an AtlasLoadMoreView. Every bind puts it back into
        // the loading state, which restarts its spinner.
        AtlasLoadMoreView v = holder == null ? null : (AtlasLoadMoreView) holder.itemView;
        if (v != null) {
            v.setLoading(true);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int style) {
        return listener.createViewHolder(parent, style);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder vh = (BaseViewHolder) holder;
        ContentInfo item = (ContentInfo) getItem(position);
        // Binding is fully delegated. The rest of the method only runs for card content and fills
        // a tracking event from it.
        listener.bindViewHolder(item, vh, position);
        if (item.content instanceof CardData) {
            controller.getCardCache();
            TrackingEvent trackingEvent = new TrackingEvent("1033");
            String placementId = "0";
            if (item != null) {
                CardData cardData = (CardData) item.content;
                placementId = cardData.placementId;
                // An empty placement id falls back to the card's default placement id. The "0"
                // above stays only when the item is null.
                if (TextUtils.isEmpty(placementId)) {
                    placementId = cardData.defaultPlacementId;
                }
                trackingEvent.adId = cardData.adId;
                trackingEvent.groupId = cardData.groupId;
                trackingEvent.orderId = cardData.orderId;
                trackingEvent.unitId = cardData.unitId;
            }
            trackingEvent.placementId = placementId;
            trackingEvent.sourceType = 0;
        }
    }


    @Override
    public final int getDataItemType2(int i) {
        ContentInfo<?> item = (ContentInfo<?>) getItem(i);
        // The type comes from the item's kind when the session mode is 2, and from its rating
        // otherwise.
        return this.useItemType ? item.kind : item.rating;
    }

    @Override
    public final void recycle() {

    }

    @Override
    public final void addItems(List datas) {
        // oldSize and newSize must be set before assignPositions, which reads newSize. For
        // example, 10 existing items plus a batch of 5 gives newSize 15.
        oldSize = this.items.size();
        int a2 = ListUtils.size(datas);
        newSize = oldSize + a2;
        assignPositions((Collection) datas);
        super.addItems(datas);
    }

    /**
     * Only items whose content is CardData are changed. Every card in one batch gets the same high
     * half, newSize, while its own low 16 bits stay as they were.
     */
    public final void assignPositions(Collection<ContentInfo<?>> items) {
        int i = 0;
        for (ContentInfo<?> item : items) {
            if (item.content instanceof CardData) {
                CardData content = (CardData) item.content;
                i = newSize;
                // Low 16 bits are kept; the high 16 bits hold the list size after this batch.
                content.packedIndex &= 0xffff;
                int d = content.packedIndex;
                // With newSize 15 and a packedIndex of 0x00030007, the low half 0x0007 is kept and
                // the result is 0x000F0007. A newSize above 65535 loses its upper bits.
                i = (i & 0xffff) << 16 | d;
                content.packedIndex = i;
            }
        }
    }


    public final void removeItem(ContentInfo<?> contentInfo) {
        if (ListUtils.size(this.items) > 0) {
            // indexOf matches by equals and removes only the first match. An item that is absent
            // is ignored.
            int index = this.items.indexOf(contentInfo);
            if (index >= 0) {
                this.items.remove(index);
                // The data index is converted by toAdapterPosition before notifying, so the
                // removal animation targets the row that is actually shown.
                this.notifyItemRemoved(super.toAdapterPosition(index));
            }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        attachedHolders.remove(holder);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        attachedHolders.add(holder);
        // Holders that are BaseViewHolders are also told they are now attached.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onViewAttached();
        }
    }

}
