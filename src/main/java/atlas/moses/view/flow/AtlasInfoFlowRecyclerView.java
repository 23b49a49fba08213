/*
 * RecyclerView for the feed list, created from XML; it adds nothing to the base class.
 */
package atlas.moses.view.flow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AtlasInfoFlowRecyclerView extends RecyclerView {

    public AtlasInfoFlowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
