/*
 * Supplies the FlowAdapter behaviour that card providers share. It keeps the session's application
 * context, creates a new ConfigLoader and CardListManager on each request, fills an empty footnote
 * with the upper-cased open string, and binds cards by casting the holder to AtlasCardViewHolder.
 * Several hooks do nothing here.
 */
package atlas.moses.core;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import atlas.moses.R;
import atlas.moses.chain.ModuleChain;
import atlas.moses.model.CardData;
import atlas.moses.upload.ConfigLoader;
import atlas.moses.view.flow.AtlasCardViewHolder;

import com.augeapps.fw.view.BaseViewHolder;

import org.uma.model.ContentInfo;

import java.util.List;
import java.util.Locale;

/**
 * Base adapter implementation of cards.
 */
public abstract class BaseCardProvider implements FlowAdapter {

    public Context context;
    public final AtlasSession env;

    /**
     * Null until attachHost is called.
     */
    public SessionHost host;

    public BaseCardProvider(AtlasSession bridge) {
        context = bridge.context.getApplicationContext();
        env = bridge;
    }

    @Override
    public final void attachHost(SessionHost host) {
        this.host = host;
    }

    @Override
    public void setCards(List<ContentInfo<?>> cards) {

    }

    @Override
    public final ConfigLoader getStyleProvider() {
        // Each call returns a new loader bound to this session.
        return new ConfigLoader(env);
    }

    @Override
    public final CardListManager createListManager(SessionHost bridge, AtlasSession host, ModuleChain loader) {
        return new CardListManager(bridge, host, loader);
    }

    @Override
    public final void styleCard(final Resources res, final ContentInfo<CardData> item) {
        if (TextUtils.isEmpty(item.footnote)) {
            // Set default string.
            item.footnote = res.getString(R.string.open).toUpperCase(Locale.US);
        }
    }

    @Override
    public void bindViewHolder(ContentInfo<?> card, BaseViewHolder viewHolder, int position) {
        // The holder must be an AtlasCardViewHolder; any other type throws ClassCastException.
        AtlasCardViewHolder holder = (AtlasCardViewHolder) viewHolder;
        holder.bind(card);
    }

    @Override
    public void bindCardView(ContentInfo<?> card, View cardView) {

    }

    @Override
    public String getCardTypeKey(ContentInfo<?> card) {
        return "";
    }

    @Override
    public void loadConfig(Context context, String adExmp) {

    }
}
