// Stand-in for the Stark ad SDK's NativeLoadListener: a screen's listener for a native ad result (the NativeAdLoadListener calls).
package org.galvalor.stark.nativeads.listener;

public interface NativeLoadListener extends NativeAdLoadListener {
}
