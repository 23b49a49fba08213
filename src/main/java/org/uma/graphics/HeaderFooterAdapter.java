/*
 * Lays out one RecyclerView adapter range as the header holders first, then the data items, then
 * an optional footer. getItemViewType encodes each region into a view type: Integer.MIN_VALUE plus
 * the index for a header, Integer.MAX_VALUE for the footer, and 2 plus the subclass type for an
 * item. onCreateViewHolder decodes the type, so it either returns a stored header or footer holder
 * or delegates to onCreateItemViewHolder with the offset removed. Subclasses create and bind item
 * holders using data positions, which never count the headers.
 */
package org.uma.graphics;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.uma.callback.Recyclable;

public abstract class HeaderFooterAdapter<TItem, TViewHolder extends RecyclerView.ViewHolder & Recyclable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * A null value means there is no footer; hasFooter, getItemCount and isFooterPosition all rely
	 * on this.
	 */
	public RecyclerView.ViewHolder footerHolder;
	
	/**
	 * addItems appends to this list and notifies the adapter; a caller that edits the list
	 * directly must notify the adapter itself.
	 */
	public final ArrayList<TItem> items = new ArrayList<>(128);
	/**
	 * Each prebuilt holder is returned as is for its header slot, and its index in this list
	 * equals its adapter position.
	 */
	public List<RecyclerView.ViewHolder> headers = new ArrayList<>();

	public HeaderFooterAdapter() {
	}
	
	public final TItem getItem(int position) {
		TItem item = items.get(position);
		return item;
	}
	
	/**
	 * The existing holder is kept only for the same view; any other view gets a new holder. No
	 * adapter notification is sent.
	 */
	public final void setFooterView(View view) {
		if (footerHolder == null || view != footerHolder.itemView) {
			footerHolder = new FooterViewHolder(view);
		}
	}
	
	/**
	 * Headers occupy adapter positions 0 through size minus 1.
	 */
	private boolean isHeaderPosition(int position) {
		return headers.size() > position;
	}
	
	/**
	 * The footer sits right after the last item; with 2 headers and 5 items it is at position 7.
	 */
	private boolean isFooterPosition(int position) {
		return hasFooter() && position == items.size() + headers.size();
	}
	
	/**
	 * Removes the header offset; with 2 headers, adapter position 3 becomes data index 1.
	 */
	private int toDataPosition(int position) {
		int dataPosition = position - (hasHeaders() ? headers.size() : 0);
		return dataPosition;
	}
	
	public final int toAdapterPosition(int position) {
		int adapterPosition = (hasHeaders() ? headers.size() : 0) + position;
		return adapterPosition;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Header types run from MIN_VALUE to MIN_VALUE plus size minus 1, so subtracting MIN_VALUE
		// gives the header index; for example MIN_VALUE+1 returns headers.get(1).
		if (viewType < Integer.MIN_VALUE + headers.size()) {
			return headers.get(viewType - Integer.MIN_VALUE);
		} else if (viewType == Integer.MAX_VALUE) {
			return footerHolder;
		}
				
		// Undoes the +2 offset added in getItemViewType, so the subclass sees the same type it
		// returned from getDataItemType2.
		return onCreateItemViewHolder(parent, viewType - 2);
	}

	public abstract TViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header holders are supplied ready-made, so no binding is done for them.
		if (isHeaderPosition(position)) {
			if (headers.size() > position) {
				headers.get(position);
			}
		} else if (isFooterPosition(position)) {
			onBindFooter(footerHolder);
		} else {
			// The cast holds because an item position's view type sends creation through
			// onCreateItemViewHolder.
			onBindItemViewHolder((TViewHolder) holder, toDataPosition(position));
		}
	}

	/**
	 * Takes a data index and converts it to the adapter position before notifying.
	 */
	public final void refreshItem(int position) {
		notifyItemChanged(toAdapterPosition(position));
	}
	
	public void onBindFooter(RecyclerView.ViewHolder footerHolder) {
	}
	
	public abstract void onBindItemViewHolder(TViewHolder holder, int dataPosition);
	
	@Override
	public final int getItemCount() {
		// For example, 2 headers, 5 items and a footer give a count of 8.
		int count = items.size();
		if (hasHeaders()) {
			count += headers.size();
		}
		
		if (hasFooter()) {
			count += 1;
		}
		return count;
	}

	@Override
	public final int getItemViewType(int position) {
		int viewType;
		
		if (isHeaderPosition(position)) {
			viewType = Integer.MIN_VALUE + position;
		} else if (isFooterPosition(position)) {
			viewType = Integer.MAX_VALUE;
		} else {
			// item
			int dataItemType = getDataItemType2(toDataPosition(position));
			// Keeping the item type below MAX_VALUE minus 2 means 2 plus the type stays below
			// MAX_VALUE and cannot be read as the footer type.
			if (dataItemType >= Integer.MAX_VALUE - 2) {
				throw new IllegalStateException("getDataItemType() must be less than " + (Integer.MAX_VALUE - 2));
			} 
			
			viewType = 2 + dataItemType;
		}

		return viewType;
	}

	/**
	 * The default puts every item under type 0, which is encoded as view type 2.
	 */
	public int getDataItemType2(int dataPosition) {
		return 0;
	}
	
	private boolean hasHeaders() {
		return !headers.isEmpty();
	}

	private boolean hasFooter() {
		return footerHolder != null;
	}

	public void addItems(List<TItem> newItems) {
		items.addAll(newItems);
		notifyDataSetChanged();
	}
	
	final class FooterViewHolder extends RecyclerView.ViewHolder implements Recyclable {

		FooterViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public final void recycle() {
		}
		
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		((Recyclable) holder).recycle();
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		((Recyclable) holder).recycle();
	}
}
