// Stand-in for the request library's BaseRequest: posts a FlatBuffers request to getRequestUrl()
// and returns the answer's bytes. The body is: protocol version (byte), request type (byte), the
// request's extra header (writeHeaders), the FlatBuffers length (int) and the FlatBuffers bytes.
package org.client.request;

import android.content.Context;
import android.util.Log;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import stream.DataSink;

public abstract class BaseRequest {
    protected RequestInfo loader;
    protected Context appContext;
    protected String appId;

    public BaseRequest(Context context) {
        appContext = context.getApplicationContext();
    }

    public abstract List<String> getTags();

    public abstract String getProductId();

    public abstract byte[] getEncryptKey();

    public abstract String getClientId();

    public abstract String getChannelId();

    public abstract String getUserId();

    public abstract boolean buildRequest(FlatBufferBuilder builder);

    protected abstract boolean isRooted();

    public abstract String getRequestUrl();

    public abstract byte getProtocolVersion();

    public abstract byte getRequestType();

    public abstract String getExtraParams();

    protected abstract void writeHeaders(DataSink sink);

    /** The server's answer, or null when the request cannot be built or sent. */
    public byte[] load() {
        appId = getProductId();
        FlatBufferBuilder builder = new FlatBufferBuilder(1024);
        if (!buildRequest(builder)) {
            return null;
        }
        byte[] body = builder.sizedByteArray();
        HttpURLConnection conn = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(getProtocolVersion());
            out.writeByte(getRequestType());
            writeHeaders(new DataSink() {
                @Override
                public void writeInt(int value) throws IOException {
                    out.writeInt(value);
                }
            });
            out.writeInt(body.length);
            out.write(body);
            out.flush();

            conn = (HttpURLConnection) new URL(getRequestUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream os = conn.getOutputStream();
            os.write(bytes.toByteArray());
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                answer.write(buf, 0, n);
            }
            in.close();
            return answer.toByteArray();
        } catch (IOException e) {
            Log.d("BaseRequest", "request failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
