// Stand-in for the request schema's Device table builder: {resolution:[short], manufacturer:string,
// model:string, memoryMb:int, externalMb:int, rooted:bool, deviceId:string, uuid:string}.
package org.client.schema.request.model;

import com.google.flatbuffers.FlatBufferBuilder;

public final class Device {
    public static int createResolutionVector(FlatBufferBuilder b, short[] data) {
        b.startVector(2, data.length, 2);
        for (int i = data.length - 1; i >= 0; i--) {
            b.addShort(data[i]);
        }
        return b.endVector();
    }

    public static int createDevice(FlatBufferBuilder b, int resolution, int manufacturer, int model, int memoryMb,
                                   int externalMb, boolean rooted, int deviceId, int uuid) {
        b.startTable(8);
        b.addOffset(0, resolution, 0);
        b.addOffset(1, manufacturer, 0);
        b.addOffset(2, model, 0);
        b.addInt(3, memoryMb, 0);
        b.addInt(4, externalMb, 0);
        b.addOffset(6, deviceId, 0);
        b.addOffset(7, uuid, 0);
        b.addBoolean(5, rooted, false);
        return b.endTable();
    }
}
