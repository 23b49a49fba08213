// Stand-in for the Alex analytics SDK's event channel base.
package org.alex.analytics.biz.event;

public class EventChannelBase {

    public final String channelName;

    protected EventChannelBase(String channelName) {
        this.channelName = channelName;
    }
}
