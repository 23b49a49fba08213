// Stand-in for the Stark ad SDK's NativeAd2: the text and images of a filled native ad.
package org.galvalor.stark.nativeads;

import java.util.HashMap;
import java.util.Map;

public class NativeAd2 {
    public String title;
    public String text;
    public String summary;
    public String subtitle;
    public String footnote;
    public String callToAction;
    public String actionText;
    public NativeImage icon = new NativeImage();
    public NativeImage iconImage = new NativeImage();
    public NativeImage mainImage = new NativeImage();
    public NativeImage logoImage = new NativeImage();
    public NativeImage authorImage = new NativeImage();
    public NativeImage coverImage = new NativeImage();
    private final Map<String, Object> extras = new HashMap<String, Object>();

    public Map<String, Object> getExtras() {
        return extras;
    }
}
