// Stand-in for the feedback server: a small HTTP server on 127.0.0.1 that keeps each client's
// conversation. POST /feedback {cid, email, contact, content} stores a message; GET /feedback?cid=
// returns {"messages":[{type, message}]} (type 0 the user's, 1 a reply added with reply()).
package org.feedback.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FeedbackServer {
    private final Map<String, List<JSONObject>> conversations = new HashMap<>();
    private HttpServer server;

    /** Starts on 127.0.0.1 at a free port; the feedback URL is http://127.0.0.1:&lt;port&gt;/feedback. */
    public FeedbackServer start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/feedback", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                int status = 200;
                String reply;
                try {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        JSONObject in = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                        String content = in.optString("content");
                        if (content.isEmpty()) {
                            status = 400;
                            reply = "{\"ok\":false}";
                        } else {
                            add(in.getString("cid"), 0, content);
                            reply = "{\"ok\":true}";
                        }
                    } else {
                        reply = new JSONObject().put("messages", list(cid(exchange.getRequestURI().getRawQuery())))
                                .toString();
                    }
                } catch (Exception e) {
                    status = 400;
                    reply = "{\"ok\":false}";
                }
                byte[] body = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, body.length);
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

    /** A support reply to a client's conversation. */
    public void reply(String cid, String message) throws Exception {
        add(cid, 1, message);
    }

    public synchronized List<String> messagesOf(String cid) {
        List<String> texts = new ArrayList<>();
        List<JSONObject> list = conversations.get(cid);
        if (list != null) {
            for (JSONObject m : list) {
                texts.add(m.optString("message"));
            }
        }
        return texts;
    }

    private synchronized void add(String cid, int type, String message) throws Exception {
        List<JSONObject> list = conversations.get(cid);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(cid, list);
        }
        list.add(new JSONObject().put("type", type).put("message", message));
    }

    private synchronized JSONArray list(String cid) {
        JSONArray array = new JSONArray();
        List<JSONObject> list = conversations.get(cid);
        if (list != null) {
            for (JSONObject m : list) {
                array.put(m);
            }
        }
        return array;
    }

    private static String cid(String query) throws Exception {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("cid=")) {
                    return URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
        }
        return "";
    }
}
