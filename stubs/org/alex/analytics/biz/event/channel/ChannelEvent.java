// Stand-in for the Alex analytics SDK's single event: records nothing beyond a log line.
package org.alex.analytics.biz.event.channel;

import android.os.Bundle;
import android.util.Log;

public class ChannelEvent {

    private final String channelName;
    public boolean immediate;

    ChannelEvent(String channelName) {
        this.channelName = channelName;
    }

    public void log(int eventId, Bundle bundle) {
        Log.i("Alex", channelName + " event " + eventId + (immediate ? " (immediate) " : " ") + bundle);
    }
}
