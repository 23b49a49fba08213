/*
 * Card holder for the empty-frame layout. For kind 38 it treats the item's content as a ready-made
 * View and moves it into the card.
 */
package atlas.moses.view.flow;

import android.view.View;
import android.view.ViewGroup;

import atlas.moses.R;
import atlas.moses.core.SessionHost;

import org.uma.model.ContentInfo;

public final class AtlasEmptyCardViewHolder extends AtlasCardViewHolder {

    public AtlasEmptyCardViewHolder(ViewGroup parent, SessionHost controllerProxy) {
        super(parent, R.layout.atlas_card_frame_empty, controllerProxy);
        setStyle(0);
    }

    @Override
    public final void onBindData(ContentInfo<?> entity) {
        super.onBindData(entity);
        int kind = entity != null ? entity.kind : 0;
        if (entity != null) {
            if (kind == 38) {
                // A View can have only one parent, so it is removed from its current one first.
                // Otherwise addView would throw an IllegalStateException.
                View view = (View) entity.content;
                if (view != null) {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    ((ViewGroup) this.itemView).addView(view);
                }
            }
        }
    }
}
