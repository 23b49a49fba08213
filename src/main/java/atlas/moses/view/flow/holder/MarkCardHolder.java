/*
 * Card holder for the mark style. It builds on the shared card holder with style 0, and after the
 * base binding hides the share button and shows the action button. It supplies no mark text and
 * takes its mark background from a drawable resource.
 */
package atlas.moses.view.flow.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import atlas.moses.core.SessionHost;
import atlas.moses.external.R;
import atlas.moses.view.flow.AtlasCardViewHolder;
import org.uma.model.ContentInfo;

/**
 * MarkCard view holder
 */
public class MarkCardHolder extends AtlasCardViewHolder {
    public MarkCardHolder(ViewGroup parent, int layout, SessionHost host) {
        super(parent, layout, host);
        setStyle(0);
    }

    @Override
    public void onBindData(ContentInfo<?> content) {
        super.onBindData(content);

        // Either button may be absent from the layout, so each is null-checked. INVISIBLE keeps
        // the share button's space in the layout, unlike GONE.
        if(shareButton != null) {
            shareButton.setVisibility(View.INVISIBLE);
        }

        if(actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getMarkText() {
        return null;
    }

    @Override
    public Drawable createMarkBackground(Context context) {
        return context.getResources().getDrawable(R.drawable.atlas_mark_bg);
    }
}
