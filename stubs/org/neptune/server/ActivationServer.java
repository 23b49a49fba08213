// Stand-in for the Neptune cloud server's activation end point: a small HTTP server on 127.0.0.1 that registers each client and answers {"code":0,"client_id":...}.
package org.neptune.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ActivationServer {

    private HttpServer server;
    private final List<JSONObject> requests = new ArrayList<JSONObject>();

    /** Starts on 127.0.0.1 at a free port; the activate host is http://127.0.0.1:&lt;port&gt;. */
    public synchronized ActivationServer start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                int status = 200;
                JSONObject reply = new JSONObject();
                try {
                    JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                    synchronized (ActivationServer.this) {
                        requests.add(request);
                    }
                    String clientId = request.optString("client_id", "");
                    reply.put("code", 0);
                    reply.put("client_id", clientId.length() > 0 ? clientId : UUID.randomUUID().toString());
                } catch (Exception e) {
                    status = 400;
                }
                byte[] body = reply.toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return this;
    }

    public String getHost() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<JSONObject> getRequests() {
        return new ArrayList<JSONObject>(requests);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }
}
