/*
 * Runs one upload request. The request built from params is encrypted with the CryptoKeys key,
 * encoded, URL-encoded and sent through the session delegate, which writes the reply into a byte
 * stream. The reply is parsed as JSON and handed back to params to interpret. call() delegates to
 * execute(), so an instance can be given to an ExecutorService such as the shared one here.
 */
package atlas.moses.upload;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import atlas.moses.core.AtlasSession;

import com.lanvavik.libzurich.request.RequestParams;

import org.interlaken.common.util.CommonUtils;
import org.interlaken.common.util.CryptoKeys;
import org.json.JSONObject;

public final class UploadTask implements Callable {

    /**
     * Being single-threaded, this executor runs the tasks given to it one at a time, in submission
     * order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final AtlasSession client;
    String url;
    final RequestParams params;

    @Override
    public final Object call() throws Exception {
        return execute();
    }

    public UploadTask(AtlasSession client, String url, RequestParams params) {
        this.client = client;
        this.url = url;
        this.params = params;
    }

    /**
     * Returns 1 when the reply is non-empty JSON that params.parseResponse accepts. Returns -1 for
     * an empty reply, a rejected response or any exception along the way.
     */
    private Integer execute() throws Exception {
        ByteArrayOutputStream output = null;
        int result;
        try {
            // the request body is encrypted, encoded and then URL-encoded
            String body = CommonUtils.encode(CommonUtils.encrypt(params.buildRequest().toString(), CryptoKeys.getKey()));
            // URL-encoding with UTF-8 escapes the characters of the encoded string that are
            // reserved in URLs before the bytes are sent.
            body = URLEncoder.encode(body, "UTF-8");
            output = new ByteArrayOutputStream();
            client.delegate.compressToStream(url, body.getBytes(), output);
            // ByteArrayOutputStream.toString decodes the reply bytes with the platform default
            // charset.
            String json = output.toString();
            if(!TextUtils.isEmpty(json)) {
                JSONObject obj = new JSONObject(json);
                if(params.parseResponse(obj))
                    result = 1;
                else
                    result = -1;
            }
            else
                result = -1;
        } catch (Exception e) {
            result = -1;
        } finally {
            // Closing a ByteArrayOutputStream has no effect, and a failure to close is ignored so
            // the computed result is still returned.
            if(output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }
}
