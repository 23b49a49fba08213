/*
 * Starts paging loads when a RecyclerView scrolls near its end. The constructor attaches an inner
 * listener that finds the visible range from the LinearLayoutManager and asks the callback whether
 * more can load. requestLoadMore then increments requestedCount and calls onLoadMore
 * synchronously. A load counts as in progress while completedCount differs from requestedCount, so
 * completedCount must be incremented when a load finishes; otherwise no further load starts. An
 * optional AbsListView listener receives forwarded scroll events.
 */
package org.uma.scroll;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("LongLogTag")
public final class LoadMoreController {
	
	/**
	 * Set when a load is requested, but isLoading ignores it and compares the two counters
	 * instead.
	 */
	public boolean loading;
	
	/**
	 * The number of items from the end at which loading begins; with threshold 3 and 20 items, a
	 * load starts once the first visible index plus the visible count reaches 17.
	 */
	public int threshold;
    
    public final AtomicInteger completedCount = new AtomicInteger();
    public final AtomicInteger requestedCount = new AtomicInteger();
    
	final LoadMoreCallback callback;
	
	/**
	 * Optional; RecyclerView events reach it with a null AbsListView.
	 */
	AbsListView.OnScrollListener scrollListener;
	
	public LoadMoreController(RecyclerView view, LoadMoreCallback callback) {
		this.callback = callback;
		// The listener is added here and is not removed by this class.
		view.addOnScrollListener(new ScrollListener());
	}
	
	final class ScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener  {

		@Override
		public final void onScrollStateChanged(AbsListView view, int scrollState) {
			if (LoadMoreController.this.scrollListener != null) {
				LoadMoreController.this.scrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (LoadMoreController.this.scrollListener != null) {
				LoadMoreController.this.scrollListener.onScrollStateChanged(null, newState);
			}
		}

		@Override
		public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	        super.onScrolled(recyclerView, dx, dy);
	        // The cast requires a LinearLayoutManager or one of its subclasses.
	        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
	        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
	        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
	        int totalItemCount = layoutManager.getItemCount();
	        // The visible count is last minus first plus 1; with first 10 and last 14 that is 5.
	        // With no items both positions are -1, giving 0, which already meets 0 minus the
	        // threshold.
	        checkLoadMore(null, firstVisibleItem, lastVisibleItem - firstVisibleItem + 1, totalItemCount);
		}
		
		@Override
		public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			checkLoadMore(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		private void checkLoadMore(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// A load is requested only when none is in progress, the end is within the threshold
			// and the callback allows it.
			if (!LoadMoreController.this.isLoading() && ((firstVisibleItem + visibleItemCount) >= (totalItemCount - threshold))) {
				if (callback != null && callback.canLoadMore()) {
					requestLoadMore();
				}
	    	}
			
			// Scroll events are forwarded whether or not a load was requested.
			if (LoadMoreController.this.scrollListener != null) {
				LoadMoreController.this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
	    }
	};
	
	/**
	 * Can be called directly, which skips both the canLoadMore check and the threshold check.
	 */
	public final void requestLoadMore() {
		if (!isLoading()) {
			requestedCount.incrementAndGet();
			loading = true;
            callback.onLoadMore(this);
        }
	}
	
	final boolean isLoading() {
		// For example, 3 requested and 2 completed means a load is in progress.
		return completedCount.intValue() != requestedCount.intValue();
	}
	
	public interface LoadMoreCallback {
        void onLoadMore(LoadMoreController controller);
        boolean canLoadMore();
    }
}
