/*
 * Wraps a native ad and its click source in an AdLargeCard and appends it to the given list.
 */
package com.lanvavik.tools.booster.card;

import com.lanvavik.tools.booster.card.model.AdLargeCard;

import org.galvalor.stark.nativeads.NativeAd;

import java.util.List;

public final class NativeAdItems {

    public static void addNativeAd(int clickSource, List<AdLargeCard> list, NativeAd nativeAd) {
        AdLargeCard adLargeCard = new AdLargeCard();
        adLargeCard.nativeAd = nativeAd;
        adLargeCard.clickSource = clickSource;
        list.add(adLargeCard);
    }
}
