/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP JSON server on 127.0.0.1 that keeps
 * real state in memory (seeded from server-seed.json on the class path) and computes every reply from it.
 * Requests are "/<Method>?k=v" (GET) or POST forms with a JSON field "params" or a multipart image.
 * Uploaded images are kept in a temp folder and served at /files/<name>; any other /files/*.png is a
 * generated solid-colour square (qr-<InfoID>.png is the store link's QR code). SMS codes go to the log.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StandInServer {

    /** One endpoint: takes the request, gives the whole reply object. */
    interface Handler {
        JSONObject handle(Req r);
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Handler> routes = new HashMap<>();
    private final State state;
    private final AccountApi account;
    private final Path files;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        files = Files.createTempDirectory("standin-files");
        state = State.load(this);
        account = new AccountApi(state, routes);
        new SettingsApi(state, routes);
        new MessageApi(state, routes);
        new StoreApi(state, routes);
        new ProductApi(state, routes);
        new BrandApi(state, routes);
        new OrderApi(state, routes);
        new SalesApi(state, routes);
        new IncomeApi(state, routes);
        new AgentApi(state, routes);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.state.log("started at " + s.url());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server failed to start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Stream<Path> f = Files.list(files)) {
            f.forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // the temp folder is left behind
        }
        files.toFile().delete();
    }

    /** The live state (maps and lists of records) the replies are computed from. */
    public State state() {
        return state;
    }

    /** The SMS code last sent to this phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("[server] stand-in backend at " + s.url() + " (login 13800000000 / 123456)");
    }

    /** Stores an uploaded image and gives its full URL. */
    String saveFile(String prefix, Req.Upload up) {
        String ext = up.name.toLowerCase().matches(".*\\.(png|jpg|jpeg|gif)$") ? up.name.substring(up.name.lastIndexOf('.')) : ".jpg";
        String name = prefix + "-" + state.newId() + ext.toLowerCase();
        try {
            Files.write(files.resolve(name), up.bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return url() + "files/" + name;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Req r = Req.parse(ex);
            String method = path.substring(1);
            Handler h = routes.get(method);
            JSONObject reply;
            synchronized (state) {
                state.log(ex.getRequestMethod() + " /" + method + (r.rawQuery.isEmpty() ? "" : "?" + r.rawQuery));
                reply = h == null ? Reply.fail("未知接口：" + method)
                        : account.stale(method, r) ? Reply.loggedInElsewhere() : h.handle(r);
            }
            send(ex, h == null ? 404 : 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            synchronized (state) {
                state.log("error on " + path + ": " + e);
            }
            send(ex, 500, "application/json;charset=UTF-8", JSON.toJSONString(Reply.fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Path p = files.resolve(name).normalize();
        if (p.startsWith(files) && Files.isRegularFile(p)) {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(p));
        } else if (name.matches("qr-\\w+\\.png")) {
            send(ex, 200, "image/png", qrPng(State.storeLink(name.substring(3, name.length() - 4))));
        } else if (name.matches("[\\w.-]+\\.png")) {
            send(ex, 200, "image/png", solidPng(name));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- tiny PNG writer (RGB, 8 bit) for placeholder art and QR codes ----

    private static final int[] COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x90A4AE};

    static byte[] solidPng(String name) {
        int rgb = COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)];
        return png(48, 48, (x, y) -> rgb);
    }

    static byte[] qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0x000000 : 0xFFFFFF);
        } catch (Exception e) {
            return solidPng(text);
        }
    }

    interface Pixels {
        int rgb(int x, int y);
    }

    static byte[] png(int w, int h, Pixels px) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = px.rgb(x, y);
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
