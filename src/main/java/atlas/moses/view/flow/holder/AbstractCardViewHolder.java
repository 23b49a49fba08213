/*
 * Package-private base card holder that, on every bind, replaces data.label with the session
 * delegate's card type key before the superclass binding runs.
 */
package atlas.moses.view.flow.holder;

import android.view.ViewGroup;

import atlas.moses.core.SessionHost;
import atlas.moses.view.flow.AtlasCardViewHolder;
import org.uma.model.ContentInfo;

abstract class AbstractCardViewHolder extends AtlasCardViewHolder {

    AbstractCardViewHolder(ViewGroup root, int layout, SessionHost settings) {
        super(root, layout, settings);
        setStyle(0);
    }

    @Override
    public void bind(ContentInfo<?> data){
        data.label = settings.delegate.getCardTypeKey(data);
        super.bind(data);
    }
}
