// Stand-in for the Stark ad SDK's AdErrorCode: why a native request ended without an ad.
package org.galvalor.stark.nativeads;

public enum AdErrorCode {
    NETWORK_NO_FILL,
    NETWORK_TIMEOUT,
    UNSPECIFIED
}
