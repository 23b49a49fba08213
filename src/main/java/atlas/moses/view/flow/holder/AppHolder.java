/*
 * Card view holder built with the default card layout and the session host; it adds no code of its
 * own.
 */
package atlas.moses.view.flow.holder;

import android.view.ViewGroup;

import atlas.moses.R;
import atlas.moses.core.SessionHost;

public final class AppHolder extends AbstractCardViewHolder {

    public AppHolder(ViewGroup parent, SessionHost host) {
        super(parent, R.layout.atlas_card_default, host);
    }
}
