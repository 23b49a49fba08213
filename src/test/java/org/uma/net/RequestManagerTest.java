/*
 * Runs RequestManager and BitmapLoader against a local com.sun HttpServer that counts requests and
 * serves a small PNG or a text page, always with a 600-second max-age. fetch and the image test
 * queue their work and then call waitFor, which alternates stepping Robolectric's main looper with
 * real sleeps. The sleeps let the network threads finish, and the looper steps let the responses
 * be delivered on the main thread. Each test then checks the server's hit count to show that a
 * repeated lookup was answered from cache or memory.
 */
package org.uma.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.uma.ContextHolder;
import org.uma.bitmap.BitmapLoader;
import org.uma.bitmap.BitmapLoaderFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    private HttpServer server;
    /**
     * Counts every request the server handles; a count of 1 after two lookups shows the second
     * never reached it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 binds any free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                byte[] body;
                // Paths ending in .png get a 4x4 PNG encoded with Bitmap; all others get the text
                // "page".
                if (exchange.getRequestURI().getPath().endsWith(".png")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                    body = out.toByteArray();
                } else {
                    body = "page".getBytes("UTF-8");
                }
                // max-age=600 lets a cache keep the response for 600 seconds, which is what allows
                // the second lookup to skip the server.
                exchange.getResponseHeaders().add("Cache-Control", "max-age=600");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls at most 500 times, each running 10 ms of main-looper tasks and sleeping 10 ms, so it
     * stops once box[0] is set or after about 5 seconds; Volley delivers responses on the main
     * thread, which Robolectric holds until the looper is stepped.
     */
    private void waitFor(Object[] box) throws InterruptedException {
        for (int i = 0; i < 500 && box[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Returns null if no response arrives within the waitFor limit.
     */
    private String fetch(RequestManager manager, String url) throws InterruptedException {
        final Object[] box = new Object[1];
        manager.getQueue().add(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                box[0] = response;
            }
        }, null));
        waitFor(box);
        return (String) box[0];
    }

    @Test
    public void servesTheSecondRequestFromItsDiskCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RequestManager manager = new RequestManager(app, "cache/test", -1, null);
        assertEquals("page", fetch(manager, base + "/feed"));
        assertEquals("page", fetch(manager, base + "/feed"));
        // Two identical fetches but one hit: the second response came from the manager's disk
        // cache.
        assertEquals(1, hits.get());
    }

    @Test
    public void bitmapLoaderDeliversTheDecodedBitmapThenKeepsItInMemory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(app);
        RequestManager manager = new DiskCacheRequestManager(app, "cache/img", -1, "img");
        BitmapLoader loader = BitmapLoaderFactory.create(manager);
        final Object[] box = new Object[1];
        final int[] status = {-1};
        loader.load(base + "/a.png", new ResultListener<Bitmap>() {
            @Override
            public void onResult(int sequence, Bitmap result) {
                status[0] = sequence;
                box[0] = result;
            }

            @Override
            public void onError(int sequence, Object tag) {
            }
        }, null, 100, 100, null);
        waitFor(box);
        // The first load is reported with sequence 1.
        assertEquals(1, status[0]);
        // The same url and 100x100 size find the bitmap in memory, and the hit count of 1 shows no
        // new request was made.
        assertNotNull(loader.getBitmap(base + "/a.png", 100, 100));
        assertEquals(1, hits.get());
    }
}
