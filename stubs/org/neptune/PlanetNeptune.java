// Stand-in for the Neptune cloud SDK: activation is one HTTP POST to NeptuneEndPoint.activateHost + activateServerPath; the client id it answers is stored.
package org.neptune;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.neptune.data.ActivationRequest;
import org.interlaken.common.utils.ClientInfo;

public final class PlanetNeptune {

    private static PlanetNeptune instance;

    public final Context context;

    private PlanetNeptune(Context context) {
        this.context = context;
    }

    public static synchronized PlanetNeptune getInstance(Context context) {
        if (instance == null) {
            instance = new PlanetNeptune(context.getApplicationContext());
        }
        return instance;
    }

    /** 0 when the server answered {"code":0,...}; -1 on any failure. */
    public int requestActivation(ActivationRequest request, boolean force) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(NeptuneEndPoint.activateHost
                    + NeptuneEndPoint.activateServerPath).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(request.toJson().toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                return -1;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (reply.optInt("code", -1) != 0) {
                return -1;
            }
            String clientId = reply.optString("client_id", "");
            if (clientId.length() > 0) {
                ClientInfo.setClientId(context, clientId);
            }
            return 0;
        } catch (Exception e) {
            Log.w("Neptune", "activation failed: " + e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
