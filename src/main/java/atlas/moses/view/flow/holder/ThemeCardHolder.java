/*
 * Theme card holder: the shared card holder bound to the theme card layout with style -1, adding
 * no behaviour of its own.
 */
package atlas.moses.view.flow.holder;

import android.view.ViewGroup;

import atlas.moses.core.SessionHost;
import atlas.moses.external.R;
import atlas.moses.view.flow.AtlasCardViewHolder;

/**
 * ThemeCard view holder
 */
public final class ThemeCardHolder extends AtlasCardViewHolder {
    public ThemeCardHolder(ViewGroup parent, SessionHost host) {
        super(parent, R.layout.atlas_ext_card_theme, host);
        setStyle(-1);
    }
}
