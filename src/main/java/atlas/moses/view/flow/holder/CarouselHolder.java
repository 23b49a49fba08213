/*
 * Card view holder that also uses the banner card layout with the session host, adding no code of
 * its own.
 */
package atlas.moses.view.flow.holder;

import android.view.ViewGroup;

import atlas.moses.R;
import atlas.moses.core.SessionHost;

public final class CarouselHolder extends AbstractCardViewHolder {

    public CarouselHolder(ViewGroup parent, SessionHost host) {
        super(parent, R.layout.atlas_card_banner, host);
    }
}
