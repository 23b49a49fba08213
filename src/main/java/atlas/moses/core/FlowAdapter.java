/*
 * Declares the callbacks a host app supplies to customize a session: card styling, view holder
 * creation and binding, ad settings, configuration loading and compression. AtlasSession.bindFlow
 * calls attachHost on every bind, and CardDataConverter calls styleCard for each card it converts.
 */
package atlas.moses.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import atlas.moses.model.CardData;
import atlas.moses.model.HotWord;
import atlas.moses.chain.ModuleChain;
import atlas.moses.upload.ConfigLoader;

import com.augeapps.fw.view.BaseViewHolder;

import org.uma.model.ContentInfo;

import java.io.ByteArrayOutputStream;
import java.util.List;

public interface FlowAdapter {
    String getCacheName();

    void loadConfig(Context ctx, String config);

    /**
     * Called after the fields are copied and before flag bits are added, so any viewCount set here
     * keeps its bits and gains 0x100.
     */
    void styleCard(Resources res, ContentInfo<CardData> data);

    String getCardTypeKey(ContentInfo<?> data);

    org.galvalor.stark.nativeads.NativeAdConfig.Settings getAdSettings();

    String getPlacementId();

    BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

    CardListManager createListManager(SessionHost host, AtlasSession session,
            ModuleChain loader);

    void bindCardView(ContentInfo<?> content, View cardHolderView);

    ConfigLoader getStyleProvider();

    void compressToStream(String type, byte[] data, ByteArrayOutputStream out);

    /**
     * The session reuses one host, so implementations may get the same host on repeated binds.
     */
    void attachHost(SessionHost host);

    void setCards(List<ContentInfo<?>> cards);

    void bindView(HotWord data, View container);

    void bindViewHolder(ContentInfo<?> o, BaseViewHolder holder, int type);
}
