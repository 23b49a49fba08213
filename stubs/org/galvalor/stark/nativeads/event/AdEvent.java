// Stand-in for the Stark ad SDK's AdEvent: an event a feed reports about its ads.
package org.galvalor.stark.nativeads.event;

public class AdEvent {
    public final int id;

    public AdEvent(int id) {
        this.id = id;
    }
}
