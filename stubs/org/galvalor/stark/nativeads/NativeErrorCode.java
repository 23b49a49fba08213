// Stand-in for the Stark ad SDK's NativeErrorCode: the error code handed to the screens' load listeners.
package org.galvalor.stark.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL,
    NETWORK_TIMEOUT,
    UNSPECIFIED
}
