package org.galvalor.sdk.flow.item;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * The ad row; empty until an ad is handed in.
 */
public class FlowItemBanner extends FlowItem {
    public static final int TYPE = 1;
    public NativeAd ad;

    @Override
    public int getViewType() {
        return TYPE;
    }
}
