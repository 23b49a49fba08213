/*
 * Reads and writes a FlatBuffers table of three strings; each reader looks up its field in the
 * vtable and returns null when the field is absent.
 */
package org.galvalor.splash.sdk.model;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * What a splash shows (FlatBuffers table): {imageUrl:string, title:string, clickUrl:string}.
 */
public final class AdContent extends Table {

    void init(int pos, ByteBuffer buffer) {
        __reset(pos, buffer);
    }

    public String getImageUrl() {
        // Field n sits at vtable offset 4 + 2n, so fields 0, 1 and 2 are read at 4, 6 and 8.
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getTitle() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /** The link a click opens. */
    public String getClickUrl() {
        int o = __offset(8);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    /**
     * All three string offsets must be created in the builder before startTable, because nothing
     * can be built inside an open table.
     */
    public static int createAdContent(FlatBufferBuilder b, int imageUrl, int title, int clickUrl) {
        b.startTable(3);
        b.addOffset(0, imageUrl, 0);
        b.addOffset(1, title, 0);
        b.addOffset(2, clickUrl, 0);
        return b.endTable();
    }
}
