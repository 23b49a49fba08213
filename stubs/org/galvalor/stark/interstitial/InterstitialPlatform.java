// Stand-in for the Stark ad SDK's InterstitialPlatform: the ad network that filled an interstitial.
package org.galvalor.stark.interstitial;

public enum InterstitialPlatform {
    FACEBOOK_INTERSTITIAL,
    ADMOB_INTERSTITIAL,
    UNKNOWN
}
