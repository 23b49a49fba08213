// Stand-in for the Stark ad SDK's NativeImage: an ad image by its URL.
package org.galvalor.stark.nativeads;

public class NativeImage {
    public String url;
}
