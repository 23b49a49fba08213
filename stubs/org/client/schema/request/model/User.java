// Stand-in for the request schema's User table builder: {userId:string, userType:int, registerTime:long, level:int}.
package org.client.schema.request.model;

import com.google.flatbuffers.FlatBufferBuilder;

public final class User {
    public static int createUser(FlatBufferBuilder b, int userId, int userType, long registerTime, int level) {
        b.startTable(4);
        b.addLong(2, registerTime, 0);
        b.addOffset(0, userId, 0);
        b.addInt(1, userType, 0);
        b.addInt(3, level, 0);
        return b.endTable();
    }
}
