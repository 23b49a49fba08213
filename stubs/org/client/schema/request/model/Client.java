// Stand-in for the request schema's Client table builder: {clientId, channelId:string,
// versionCode:int, installTime, updateTime:long, locale, timeZone:string, requestTime:long,
// networkType, mcc, mnc, osSdk:int, osRelease:string, sdkVersion, buildType, activeCount:int,
// launchTime:long, flags:int}.
package org.client.schema.request.model;

import com.google.flatbuffers.FlatBufferBuilder;

public final class Client {
    public static int createClient(FlatBufferBuilder b, int clientId, int channelId, int versionCode,
                                   long installTime, long updateTime, int locale, int timeZone, long requestTime,
                                   int networkType, int mcc, int mnc, int osSdk, int osRelease, int sdkVersion,
                                   int buildType, int activeCount, long launchTime, int flags) {
        b.startTable(18);
        b.addLong(3, installTime, 0);
        b.addLong(4, updateTime, 0);
        b.addLong(7, requestTime, 0);
        b.addLong(16, launchTime, 0);
        b.addOffset(0, clientId, 0);
        b.addOffset(1, channelId, 0);
        b.addInt(2, versionCode, 0);
        b.addOffset(5, locale, 0);
        b.addOffset(6, timeZone, 0);
        b.addInt(8, networkType, 0);
        b.addInt(9, mcc, 0);
        b.addInt(10, mnc, 0);
        b.addInt(11, osSdk, 0);
        b.addOffset(12, osRelease, 0);
        b.addInt(13, sdkVersion, 0);
        b.addInt(14, buildType, 0);
        b.addInt(15, activeCount, 0);
        b.addInt(17, flags, 0);
        return b.endTable();
    }
}
