// Stand-in for the Stark ad SDK's AdError: a failed request's error, wrapping its code.
package org.galvalor.stark.nativeads;

public class AdError {
    public final AdErrorCode code;

    public AdError(AdErrorCode code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "AdError{" + code + "}";
    }
}
