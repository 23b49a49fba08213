// Stand-in for the Stark ad SDK's AdPlatform: the ad network that filled a native ad.
package org.galvalor.stark.nativeads;

public enum AdPlatform {
    FACEBOOK_NATIVE,
    ADMOB_NATIVE,
    APP_LOVIN_NATIVE,
    MY_TARGET_NATIVE,
    UNION_OFFER,
    UNION_RECOMMEND_NATIVE,
    MOPUB_NATIVE,
    FAMILY_APP_RECOMMEND,
    FAMILY_APP_UNION,
    ATHENE_OFFER,
    BAT_NATIVE,
    UNKNOWN
}
