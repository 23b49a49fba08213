// Stand-in for the request schema's Header table builder: {client:Client, app:App, user:User}.
package org.client.schema.request.model;

import com.google.flatbuffers.FlatBufferBuilder;

public final class Header {
    public static int createHeader(FlatBufferBuilder b, int client, int app, int user) {
        b.startTable(3);
        b.addOffset(0, client, 0);
        b.addOffset(1, app, 0);
        b.addOffset(2, user, 0);
        return b.endTable();
    }
}
