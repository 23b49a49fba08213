package com.talmetec;

import android.os.Bundle;

import org.alex.analytics.biz.event.channel.ChannelEvent;
import org.alex.analytics.biz.event.channel.EventChannel;

public final class StarkEventLogger {

    private static EventChannel logger = EventChannel.create("StarkSDK");

    public static void logEvent(int eventId, Bundle bundle) {
        if (logger != null) {
            logger.log(eventId, bundle);
        }
    }

    public static void logSessionEvent(Bundle bundle) {
        if (logger != null) {
            ChannelEvent bizLogger = logger.newEvent();
            bizLogger.immediate = true;
            bizLogger.log(67245685, bundle);
        }
    }
}
