// Stand-in for the Alex analytics SDK's named event channel: records nothing beyond a log line.
package org.alex.analytics.biz.event.channel;

import android.os.Bundle;
import android.util.Log;

import org.alex.analytics.biz.event.EventChannelBase;

public class EventChannel extends EventChannelBase {

    private EventChannel(String channelName) {
        super(channelName);
    }

    public static EventChannel create(String channelName) {
        return new EventChannel(channelName);
    }

    public void log(int eventId, Bundle bundle) {
        Log.i("Alex", channelName + " event " + eventId + " " + bundle);
    }

    public ChannelEvent newEvent() {
        return new ChannelEvent(channelName);
    }
}
