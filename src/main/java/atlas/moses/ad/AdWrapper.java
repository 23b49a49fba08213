/*
 * Holds an AdContent built from a builder and forwards events to it.
 */
package atlas.moses.ad;

import org.galvalor.stark.nativeads.AdContent;
import org.galvalor.stark.nativeads.event.AdEvent;

public final class AdWrapper{

    /**
     * 被包装的广告
     */
    public AdContent ad;
    
    public AdWrapper(AdContent.Builder builder) {
        // A null builder leaves ad null, and reportEvent then dereferences it, so events require a
        // non-null builder.
        if (builder != null) {
            this.ad = builder.build();
        }
    }

    public void reportEvent(AdEvent event) {
        ad.reportEvent(event);
    }
}
