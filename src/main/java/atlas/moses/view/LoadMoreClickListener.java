/*
 * Click handler for the load-more footer: if the footer is not loading, for example after a failed
 * load, it sets the footer back to loading and asks the pending loader for more.
 */
package atlas.moses.view;

import android.view.View;

import org.uma.graphics.view.ViewClickListener;

public final class LoadMoreClickListener extends ViewClickListener {
    final AtlasInfoFlow flow;

    public LoadMoreClickListener(final AtlasInfoFlow flow) {
        super();
        this.flow = flow;
    }

    @Override
    public final void onViewClick(View view) {
        if (!this.flow.loadingView.isLoading) {
            this.flow.loadingView.setLoading(true);
            if (this.flow.pendingLoader != null) {
                this.flow.pendingLoader.requestLoadMore();
            }
        }
    }

}
