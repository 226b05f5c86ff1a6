package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * A stand-in for the shop's REST server, the one the app reaches at BuildConfig.BASE_URL. It serves
 * each endpoint of the app's network/Services.java that this build calls, from an in-memory store seeded from
 * stubs/server/seed.json, plus plain placeholder images (/images/NAME.png) and a stand-in card
 * payment gateway page (/gateway/ORDER_NUMBER).
 * <p>
 * Standalone: {@code java stubserver.StubServer [port]} (port also from -Dhowmuch.port, default 8089;
 * seed from -Dhowmuch.seed, default stubs/server/seed.json under the working directory).
 * Tests: {@code StubServer.start(0)}, then {@code port()}, {@code store()} and {@code stop()}.
 */
public final class StubServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Api api;
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        this.api = new Api(store);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 = any free port) with the seed named by howmuch.seed or stubs/server/seed.json. */
    public static StubServer start(int port) {
        String seed = System.getProperty("howmuch.seed", "stubs/server/seed.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(seed)), StandardCharsets.UTF_8)) {
            return new StubServer(port, new Store(r));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the stand-in server (seed " + seed + ")", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public Store store() { return store; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("howmuch.port", "8089"));
        StubServer s = start(port);
        System.out.println("Stand-in shop server listening at http://127.0.0.1:" + s.port() + "/");
    }

    /** One request: parsed, answered under the store's lock, logged. */
    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex, port());
            if (req.method.equals("GET") && req.path.startsWith("/images/") && req.path.endsWith(".png")) reply = image(req.path);
            else synchronized (store) { reply = api.route(req); }
        } catch (ApiError e) {
            reply = Reply.json(e.status, e.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, Store.obj("error", "Internal error: " + e));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        if (reply.body.length == 0) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.getResponseHeaders().add("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(reply.body); }
        }
        ex.close();
    }

    /** A small solid-colour PNG whose colour follows from the name. */
    private Reply image(String path) throws IOException {
        byte[] png;
        synchronized (images) {
            png = images.get(path);
            if (png == null) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
                for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                images.put(path, png);
            }
        }
        Reply r = new Reply(200, "image/png", png);
        r.headers.put("Cache-Control", "max-age=86400");
        return r;
    }

    /** A parsed request: query and form values by key (repeated keys keep every value), a JSON body, headers. */
    static final class Req {
        final String method, path, base;
        final Map<String, List<String>> query, form;
        final JsonObject json;
        private final HttpExchange ex;

        Req(HttpExchange ex, int port) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + port);
            query = parse(ex.getRequestURI().getRawQuery());
            String body;
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                body = new String(b.toByteArray(), StandardCharsets.UTF_8);
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            form = type.contains("x-www-form-urlencoded") ? parse(body) : Collections.<String, List<String>>emptyMap();
            JsonObject j = null;
            if (!type.contains("x-www-form-urlencoded") && body.trim().startsWith("{")) {
                try { j = new JsonParser().parse(body).getAsJsonObject(); }
                catch (RuntimeException e) { throw Store.error(400, "The request body is not valid JSON"); }
            }
            json = j;
        }

        static Map<String, List<String>> parse(String raw) throws UnsupportedEncodingException {
            Map<String, List<String>> m = new LinkedHashMap<>();
            if (raw == null) return m;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
            return m;
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        String q(String k) { List<String> v = query.get(k); return v == null || v.isEmpty() ? null : v.get(0); }
        String f(String k) { List<String> v = form.get(k); return v == null || v.isEmpty() ? null : v.get(0); }
        int qi(String k, int def) {
            try { return q(k) == null || q(k).isEmpty() ? def : (int) Double.parseDouble(q(k)); }
            catch (NumberFormatException e) { throw Store.fieldError(422, k, "is not a number"); }
        }
        double qd(String k) {
            try { return q(k) == null || q(k).isEmpty() ? 0 : Double.parseDouble(q(k)); }
            catch (NumberFormatException e) { throw Store.fieldError(422, k, "is not a number"); }
        }
        boolean qb(String k) { return "true".equalsIgnoreCase(q(k)); }
        /** Every integer under k or k[]: repeated keys and comma-separated values alike. */
        List<Integer> ids(String k) {
            List<Integer> out = new ArrayList<>();
            for (String key : new String[]{k, k + "[]"})
                for (String v : query.getOrDefault(key, Collections.<String>emptyList()))
                    for (String part : v.split(","))
                        if (!part.trim().isEmpty()) {
                            try { out.add(Integer.valueOf(part.trim())); }
                            catch (NumberFormatException e) { throw Store.fieldError(422, k, "must be ids"); }
                        }
            return out;
        }
        JsonObject body(String k) {
            return json != null && json.has(k) && json.get(k).isJsonObject() ? json.getAsJsonObject(k) : null;
        }
    }

    /** A reply: status, content type, bytes and extra headers. */
    static final class Reply {
        final int status; final String type; final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }
        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        static Reply empty(int status) { return new Reply(status, null, new byte[0]); }
    }
}
