// Stand-in for the update SDK's server: a small HTTPS server on 127.0.0.1 (self-signed certificate for
// 127.0.0.1) that answers the latest published version and the config files it delivers.
package org.guru.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class UpdateServer {
    private static final String KEYSTORE = "MIID/gIBAzCCA6gGCSqGSIb3DQEHAaCCA5kEggOVMIIDkTCCASgGCSqGSIb3DQEHAaCCARkEggEVMIIBETCCAQ0GCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBReVLr6sVrV8t3ZodMFlobiLm1r7AICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEEdvniOjqiIiCKyRfXFaIdoEUJyibeCahBH4QROpn8qmf8pmY6Ep7wouqMJp5Hih+XQWMhTWzZ/pu3ph8o4WH+vn5Hl/rsVhjaWkpuQIbjc+TITflkb4Ce767/x9m3AAzEpwMT4wGQYJKoZIhvcNAQkUMQweCgBsAG8AYwBhAGwwIQYJKoZIhvcNAQkVMRQEElRpbWUgMTc5NzQ1NDU4NTM3NjCCAmEGCSqGSIb3DQEHBqCCAlIwggJOAgEAMIICRwYJKoZIhvcNAQcBMGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBTwxpT8bZ09cGSGFS14tW68VfLeUwICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEHs0fIvFHMOo4M8zbefnYjeAggHQ5Bik/dadtMP7h7EfwDjTrN8wFXGEP/1YYU1DFcmvHQqrppoCpUJNBE60AWzngcFzC/571XgJWRend/33lWsKQhRe1DEJI+cp/QqNa7/oqNRPFaye1i4ojQTJ+CJOjlusN5ky5M6pdoKi1vX3MieYTmS8NqRNQA2zTPzrZ3NM8eMzmziZoK2CobyHdZni+Cvb/q0H4K4l+9GXe2FEUH23GS6td1LOHiAFzgC9svb0HpGa1gqDbundHppt4QrLOpCsNEXc95UXQhiuA/MxgkhH5MfnjQjr62NTbDAcvWzemD4ovZ3im6w/O8VCc/MRYvJ8IROldoLzjuCbA2D2G9xpj36oGIhJIsCUgb53jaj62CKZRisZ7gqcGbQ0CofFxx/Vvj4oAs2ApV8FxpDp9GPQS03pmFN/vEPQJNanZIhz+xABXvsxRLAEn2kw39fX1bs/+WZ5dRYvekCsUX5raKZDQMQaPyna6yEn0FdATygevZ2CC8T612DLceJ4MlHfHOH2eE3JUEUGCGS/iEh8O/QZIMpbcbM+2oDEKKyiqyOSw2sBWdeeifRAPfzhqABqFmBTI7bR2DJWmkkHlyHpHTZGrWGwTWzaDJD4pMkY8ctaez4wTTAxMA0GCWCGSAFlAwQCAQUABCALFd2kVp9kIT3M9dMKlFNLztk29Xz0P7zcRps46m4gEAQUxROoKz6+Sj6habEMQjaO/HjDdjcCAicQ";
    private static final char[] PASSWORD = "changeit".toCharArray();

    private final Map<String, String> files = new LinkedHashMap<>();
    private HttpsServer server;
    private JSONObject latest = new JSONObject();
    private int requests;

    /** Starts on 127.0.0.1 at a free port; the update URL is https://127.0.0.1:&lt;port&gt;/update. */
    public synchronized UpdateServer start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context(true)));
        server.createContext("/update", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = answer().getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void publish(int versionCode, String versionName, String title, String content, String url)
            throws Exception {
        latest = new JSONObject().put("versionCode", versionCode).put("versionName", versionName)
                .put("title", title).put("content", content).put("url", url);
    }

    public synchronized void putFile(String name, byte[] data) {
        files.put(name, Base64.getEncoder().encodeToString(data));
    }

    public synchronized int getRequestCount() {
        return requests;
    }

    private synchronized String answer() {
        requests++;
        try {
            JSONObject reply = new JSONObject(latest.toString());
            if (!files.isEmpty()) {
                reply.put("files", new JSONObject(files));
            }
            return reply.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /** The TLS context of the server (keys) or of a client that trusts it. */
    public static SSLContext context(boolean server) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE)), PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        if (server) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD);
            ssl.init(kmf.getKeyManagers(), null, null);
        } else {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            ssl.init(null, tmf.getTrustManagers(), null);
        }
        return ssl;
    }
}
