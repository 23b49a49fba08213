// Stand-in for the request schema's App table builder: {packageName, versionName, appId, installer:
// string, versionCode:int, appName, signature, sourceDir:string, firstInstallTime, lastUpdateTime:
// long, targetSdk:int, labels:[string], channel, subChannel, campaign:string}.
package org.client.schema.request.model;

import com.google.flatbuffers.FlatBufferBuilder;

public final class App {
    public static int createLabelsVector(FlatBufferBuilder b, int[] data) {
        b.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            b.addOffset(data[i]);
        }
        return b.endVector();
    }

    public static int createApp(FlatBufferBuilder b, int packageName, int versionName, int appId, int installer,
                                int versionCode, int appName, int signature, int sourceDir, long firstInstallTime,
                                long lastUpdateTime, int targetSdk, int labels, int channel, int subChannel,
                                int campaign) {
        b.startTable(15);
        b.addLong(8, firstInstallTime, 0);
        b.addLong(9, lastUpdateTime, 0);
        b.addOffset(0, packageName, 0);
        b.addOffset(1, versionName, 0);
        b.addOffset(2, appId, 0);
        b.addOffset(3, installer, 0);
        b.addInt(4, versionCode, 0);
        b.addOffset(5, appName, 0);
        b.addOffset(6, signature, 0);
        b.addOffset(7, sourceDir, 0);
        b.addInt(10, targetSdk, 0);
        b.addOffset(11, labels, 0);
        b.addOffset(12, channel, 0);
        b.addOffset(13, subChannel, 0);
        b.addOffset(14, campaign, 0);
        return b.endTable();
    }
}
