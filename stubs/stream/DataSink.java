// Stand-in for the request library's stream.DataSink: where a request writes its extra binary header.
package stream;

import java.io.IOException;

public interface DataSink {
    void writeInt(int value) throws IOException;
}
