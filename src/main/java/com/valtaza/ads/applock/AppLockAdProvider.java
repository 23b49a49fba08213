package com.valtaza.ads.applock;

/**
 * The ad provider the app hands to the app-lock module (AppLockSetup's adClass). The module loads
 * its own ads through the ad SDK, so the provider carries nothing.
 */
public class AppLockAdProvider {
}
