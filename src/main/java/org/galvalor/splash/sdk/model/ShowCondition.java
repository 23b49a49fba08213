package org.galvalor.splash.sdk.model;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * When a splash may show (FlatBuffers table): {key:string}, a flag that the splash-data load sets
 * once the splash has arrived.
 */
public final class ShowCondition extends Table {

    void init(int pos, ByteBuffer buffer) {
        __reset(pos, buffer);
    }

    public String key() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public static int createShowCondition(FlatBufferBuilder b, int key) {
        b.startTable(1);
        b.addOffset(0, key, 0);
        return b.endTable();
    }
}
