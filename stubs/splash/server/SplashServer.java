// Stand-in for the splash-data server: a small HTTP server on 127.0.0.1 (port 0) that reads the
// splash request as DeviceInfoRequest sends it (protocol 5, type 91, CRC32 of the package name and
// the version code, then the FlatBuffers Request{header{client, app, user}, device}) and answers
// the AdList of its own items that suit the client; an update item only goes to clients older than
// its version. It also serves each item's image at /img/<id>.png. Tests and runs start it and point
// the "sw.request.url" splash setting at url().
package splash.server;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.galvalor.splash.sdk.model.AdContent;
import org.galvalor.splash.sdk.model.AdItem;
import org.galvalor.splash.sdk.model.AdList;
import org.galvalor.splash.sdk.model.ShowCondition;

public final class SplashServer implements HttpHandler {

    public static final class Item {
        public int type;
        public String id;
        public long expireHours = 24;
        public long intervalSeconds;
        public int seconds = 3;
        public String title;
        public String clickUrl;
        /** Update items: the version on offer. */
        public int version;

        public Item(int type, String id, String clickUrl) {
            this.type = type;
            this.id = id;
            this.clickUrl = clickUrl;
        }
    }

    private final List<Item> items;
    private HttpServer server;
    /** Package name of the last valid request. */
    public volatile String lastPackage;

    public SplashServer(List<Item> items) {
        this.items = items;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/b/l";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        if (path.startsWith("/img/")) {
            answer = png();
        } else {
            answer = answer(exchange.getRequestBody());
        }
        exchange.sendResponseHeaders(answer == null ? 400 : 200, answer == null ? -1 : answer.length);
        if (answer != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        }
        exchange.close();
    }

    private byte[] answer(InputStream body) throws IOException {
        DataInputStream in = new DataInputStream(body);
        if (in.readByte() != 5 || in.readByte() != 91) {
            return null;
        }
        int crc = in.readInt();
        int versionCode = in.readInt();
        byte[] fb = new byte[in.readInt()];
        in.readFully(fb);
        ByteBuffer bb = ByteBuffer.wrap(fb).order(ByteOrder.LITTLE_ENDIAN);
        Node request = new Node(bb, bb.getInt(0));
        Node header = request.table(0);
        Node app = header == null ? null : header.table(1);
        String pkg = app == null ? null : app.string(0);
        if (pkg == null || request.table(1) == null) {
            return null;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(pkg.getBytes());
        if ((int) crc32.getValue() != crc || app.integer(4) != versionCode) {
            return null;
        }
        lastPackage = pkg;

        String base = url().replace("/v1/b/l", "");
        FlatBufferBuilder b = new FlatBufferBuilder(1024);
        List<Integer> offsets = new ArrayList<Integer>();
        for (Item item : items) {
            if (item.type == 2 && item.version <= versionCode) {
                continue;
            }
            int content = AdContent.createAdContent(b, b.createString(base + "/img/" + item.id + ".png"),
                    item.title == null ? 0 : b.createString(item.title), b.createString(item.clickUrl));
            int condition = ShowCondition.createShowCondition(b, b.createString("sp.cond." + item.id));
            offsets.add(AdItem.createAdItem(b, item.type, b.createString(item.id), item.expireHours,
                    item.intervalSeconds, item.seconds, condition, new int[]{content}));
        }
        int[] list = new int[offsets.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = offsets.get(i);
        }
        b.finish(AdList.createAdList(b, list));
        return b.sizedByteArray();
    }

    /** A 4x4 solid PNG. */
    private static byte[] png() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0});
        byte[] raw = new byte[4 * 13];
        for (int row = 0; row < 4; row++) {
            for (int x = 0; x < 4; x++) {
                raw[row * 13 + 1 + x * 3] = (byte) 0xf5;
                raw[row * 13 + 2 + x * 3] = (byte) 0x7c;
                raw[row * 13 + 3 + x * 3] = 0x00;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buf = new byte[256];
        int n = deflater.deflate(buf);
        byte[] data = new byte[n];
        System.arraycopy(buf, 0, data, 0, n);
        chunk(out, "IDAT", data);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        ByteBuffer len = ByteBuffer.allocate(4).putInt(data.length);
        out.write(len.array());
        byte[] t = type.getBytes();
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A FlatBuffers table read by field number. */
    private static final class Node extends Table {
        Node(ByteBuffer bb, int pos) {
            __reset(pos, bb);
        }

        Node table(int field) {
            int o = __offset(4 + 2 * field);
            return o == 0 ? null : new Node(bb, __indirect(o + bb_pos));
        }

        String string(int field) {
            int o = __offset(4 + 2 * field);
            return o == 0 ? null : __string(o + bb_pos);
        }

        int integer(int field) {
            int o = __offset(4 + 2 * field);
            return o == 0 ? 0 : bb.getInt(o + bb_pos);
        }
    }
}
