/*
 * Reads one item of the splash list and builds such items. Scalar readers return 0 and object
 * readers return null when a field is absent. Each call to showCondition or getContent wraps the
 * same buffer in a new accessor object.
 */
package org.galvalor.splash.sdk.model;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * One splash (FlatBuffers table): {type:int (0 native ad, 1 event, 2 update), id:string,
 * expireHours:long, intervalSeconds:long, seconds:int, showCondition:ShowCondition,
 * contents:[AdContent]}.
 */
public final class AdItem extends Table {

    void init(int pos, ByteBuffer buffer) {
        __reset(pos, buffer);
    }

    public int getType() {
        // Field n is at vtable offset 4 + 2n: type is field 0 at offset 4, and contents is field 6
        // at offset 16.
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public String id() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public long expireHours() {
        int o = __offset(8);
        return o != 0 ? bb.getLong(o + bb_pos) : 0;
    }

    public long intervalSeconds() {
        int o = __offset(10);
        return o != 0 ? bb.getLong(o + bb_pos) : 0;
    }

    public int getSeconds() {
        int o = __offset(12);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public ShowCondition showCondition() {
        int o = __offset(14);
        if (o == 0) {
            return null;
        }
        ShowCondition condition = new ShowCondition();
        // __indirect follows the stored offset to where the sub-table starts.
        condition.init(__indirect(o + bb_pos), bb);
        return condition;
    }

    public int getContentCount() {
        int o = __offset(16);
        return o != 0 ? __vector_len(o) : 0;
    }

    /** The first content: what the views show. */
    public AdContent getContent() {
        int o = __offset(16);
        // An empty contents vector is treated the same as a missing one.
        if (o == 0 || __vector_len(o) == 0) {
            return null;
        }
        AdContent content = new AdContent();
        // __vector gives the start of the element data; the first element's offset sits there, and
        // any further elements follow 4 bytes apart.
        content.init(__indirect(__vector(o)), bb);
        return content;
    }

    public static int createAdItem(FlatBufferBuilder b, int type, int id, long expireHours, long intervalSeconds,
                                   int seconds, int showCondition, int[] contents) {
        // The vector is built before startTable because nothing can be built inside an open table;
        // the caller likewise creates id, showCondition and each content first.
        int contentVector = b.createVectorOfTables(contents);
        b.startTable(7);
        // The two 8-byte longs go in first, which packs the table with less padding; the slot
        // numbers, not the call order, fix the field layout.
        b.addLong(2, expireHours, 0);
        b.addLong(3, intervalSeconds, 0);
        b.addInt(0, type, 0);
        b.addOffset(1, id, 0);
        b.addInt(4, seconds, 0);
        b.addOffset(5, showCondition, 0);
        b.addOffset(6, contentVector, 0);
        return b.endTable();
    }
}
