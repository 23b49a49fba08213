/*
 * Builds the request table with header in field 0 and device in field 1; both must be built before
 * this call.
 */
package org.galvalor.splash.sdk.model;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * The splash-data request (FlatBuffers table): {header:Header, device:Device}.
 */
public final class RequestEncoder {

    public static int createRequest(FlatBufferBuilder b, int header, int device) {
        b.startTable(2);
        b.addOffset(0, header, 0);
        b.addOffset(1, device, 0);
        return b.endTable();
    }
}
