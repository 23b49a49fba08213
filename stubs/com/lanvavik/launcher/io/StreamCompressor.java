// Stand-in for the launcher library's StreamCompressor, the transport of the feed's requests: posts a body to a URL and writes the reply into the stream.
package com.lanvavik.launcher.io;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StreamCompressor {

    /**
     * The reply of a 2xx answer goes to out; anything else leaves out empty.
     */
    public static void compress(String url, byte[] body, ByteArrayOutputStream out) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connection.getOutputStream();
            os.write(body);
            os.close();
            if (connection.getResponseCode() / 100 == 2) {
                InputStream in = connection.getInputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                in.close();
            }
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
