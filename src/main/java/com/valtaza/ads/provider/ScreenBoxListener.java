package com.valtaza.ads.provider;

/**
 * The app's screen-box listener, registered in ShipAdRegistry. The module's ads come from the ad SDK,
 * so it carries nothing.
 */
public class ScreenBoxListener {
}
