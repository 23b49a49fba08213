// Stand-in for the feed server: answers the feed client's page requests (AES body, Base64, URL-encoded; see
// org.interlaken.common.util.CommonUtils) with pages of cards from its own data file, paging by the config it hands out;
// each page carries one app offer (kind 23) of the file's "ads", as long as they last.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.interlaken.common.util.CryptoKeys;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedServer implements HttpHandler {
    public static final String PATH = "/v3/feed";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final JSONArray cards;
    private final JSONArray ads;
    private final int pageSize;
    private HttpServer server;
    private int port;

    public FeedServer(File dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), UTF8));
        cards = data.getJSONArray("cards");
        ads = data.getJSONArray("ads");
        pageSize = data.getInt("pageSize");
    }

    /** Binds 127.0.0.1 on a free port (a restart keeps the port) and returns the feed URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        port = server.getAddress().getPort();
        server.createContext(PATH, this);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + port + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** Writes the client's setting (tc_flowsrv.prop in the app's files dir) pointing at this server. */
    public void pointAt(File filesDir) throws IOException {
        filesDir.mkdirs();
        OutputStream out = new FileOutputStream(new File(filesDir, "tc_flowsrv.prop"));
        out.write(("1=" + url() + "\n2=tc_flow\n").getBytes(UTF8));
        out.close();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int code = 200;
        try {
            JSONObject request = readRequest(exchange.getRequestBody());
            reply = page(request).toString().getBytes(UTF8);
        } catch (Exception e) {
            code = 400;
            reply = new byte[0];
        }
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /** URL-decoding, Base64 and AES undone in the client's reverse order. */
    static JSONObject readRequest(InputStream in) throws Exception {
        String encoded = URLDecoder.decode(new String(in.readAllBytes(), UTF8), "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(Arrays.copyOf(CryptoKeys.getKey().getBytes(UTF8), 16), "AES"));
        return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(encoded)), UTF8));
    }

    /**
     * A reset, a request that is no load-more, or one without the config starts at page 0; else the
     * page the config names. Past the last card the page is empty; past the last offer it has no ads.
     */
    JSONObject page(JSONObject request) throws Exception {
        JSONObject config = request.optJSONObject("config");
        int page = request.optBoolean("reset") || !request.optBoolean("more") || config == null
                ? 0 : config.optInt("page");
        JSONArray list = new JSONArray();
        for (int i = page * pageSize; i < Math.min(cards.length(), (page + 1) * pageSize); i++) {
            list.put(cards.get(i));
        }
        JSONObject next = new JSONObject();
        next.put("enabled", true);
        next.put("page", page + 1);
        JSONObject reply = new JSONObject();
        reply.put("status", 0);
        reply.put("cards", list);
        reply.put("ads", page < ads.length() ? new JSONArray().put(ads.get(page)) : new JSONArray());
        reply.put("config", next);
        return reply;
    }
}
