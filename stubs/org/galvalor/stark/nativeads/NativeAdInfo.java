// Stand-in for the Stark ad SDK's NativeAdInfo: the display fields of a filled native ad.
package org.galvalor.stark.nativeads;

public class NativeAdInfo {
    public String callToAction;
    public String title;
    public String summary;
    public NativeImage icon;
    public NativeImage coverImage;
}
