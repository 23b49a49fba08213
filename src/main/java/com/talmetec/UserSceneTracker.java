package com.talmetec;

import android.os.Bundle;
import android.os.RemoteException;

import org.alex.analytics.AnalyticsService;
import org.alex.analytics.biz.event.EventChannelBase;
import org.alex.analytics.biz.event.channel.EventChannel;

import remote.service.AnalyticsServiceBinder;

public final class UserSceneTracker {

    private static EventChannel userSceneLogger = EventChannel.create("UserScene");

    public static void logUserSceneEvent(int eventId, Bundle bundle) {
        if (userSceneLogger != null) {
            userSceneLogger.log(eventId, bundle);
        }
    }

    public static void reportUserScene() {
        if (userSceneLogger != null) {
            EventChannelBase logger = userSceneLogger;
            try {
                AnalyticsService service = AnalyticsServiceBinder.asInterface(AnalyticsServiceBinder.getBinder());
                if (service != null) {
                    service.flushChannel(logger.channelName);
                }
            } catch (RemoteException ignored) {}

        }
    }

}
