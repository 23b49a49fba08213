package com.valtaza.ads.provider;

/**
 * The app's call-show ad provider, registered in ShipAdRegistry. The module's ads come from the ad SDK,
 * so the provider carries nothing.
 */
public class CallShowProvider {
}
