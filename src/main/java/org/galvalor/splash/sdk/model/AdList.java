/*
 * Entry point for the splash server's answer: getRootAsAdList finds the root table in the received
 * bytes, and items(j) opens each AdItem on the same buffer.
 */
package org.galvalor.splash.sdk.model;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The splash server's answer (FlatBuffers table): {items:[AdItem]}.
 */
public final class AdList extends Table {

    public static AdList getRootAsAdList(ByteBuffer bb) {
        // FlatBuffers data is little-endian; this call also changes the byte order of the caller's
        // buffer.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        AdList list = new AdList();
        // The first 4 bytes at the buffer's position hold the root table's offset, relative to
        // that position.
        list.__reset(bb.getInt(bb.position()) + bb.position(), bb);
        return list;
    }

    public int itemsLength() {
        int o = __offset(4);
        return o != 0 ? __vector_len(o) : 0;
    }

    public AdItem items(int j) {
        int o = __offset(4);
        if (o == 0) {
            return null;
        }
        AdItem item = new AdItem();
        // Elements are 4-byte offsets, so item j is at j * 4; j must stay below itemsLength().
        item.init(__indirect(__vector(o) + j * 4), bb);
        return item;
    }

    public static int createAdList(FlatBufferBuilder b, int[] items) {
        int vector = b.createVectorOfTables(items);
        b.startTable(1);
        b.addOffset(0, vector, 0);
        return b.endTable();
    }
}
