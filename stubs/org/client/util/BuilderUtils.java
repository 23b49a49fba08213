// Stand-in for the request library's BuilderUtils: FlatBuffers strings, 0 (absent) for null.
package org.client.util;

import com.google.flatbuffers.FlatBufferBuilder;

public final class BuilderUtils {
    public static int createString(FlatBufferBuilder b, String s) {
        return s == null ? 0 : b.createString(s);
    }
}
