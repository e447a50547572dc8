// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers
// the app's endpoints from in-memory state seeded by stubs/server/seed.json. This file: the HTTP
// plumbing (requests in, the app's response envelope out); Routes holds the endpoint table, Store
// the state.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Routes routes;

    private BackendServer(Path seedFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        store = new Store(seedFile, "http://127.0.0.1:" + http.getAddress().getPort());
        routes = new Routes(store);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on a free port of 127.0.0.1 with the state read from the seed file. */
    public static BackendServer start(Path seedFile) {
        try {
            return new BackendServer(seedFile);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    /** http://127.0.0.1:port, without a trailing slash: the app uses it for every host. */
    public String baseUrl() {
        return store.baseUrl;
    }

    /** The state, for tests that look at what the app sent or changed. */
    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** One request: path, method, headers, and its parameters from the query, a form or a JSON object. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final HttpExchange ex;
        JsonElement json;
        byte[] body = new byte[0];

        Req(HttpExchange ex) {
            this.ex = ex;
            this.method = ex.getRequestMethod();
            // every host shares this server, so a path keeps no host part and one leading slash
            this.path = "/" + ex.getRequestURI().getRawPath().replaceAll("^/+", "").replaceAll("/+$", "");
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        long num(String name, long dflt) {
            try {
                String v = p(name);
                return v.isEmpty() ? dflt : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    /** A reply that is not code 200: the app reads code and msg. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            readParams(req, ex.getRequestURI().getRawQuery());
            req.body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(req.body, StandardCharsets.UTF_8);
            if (type.contains("json") && !text.isBlank()) {
                req.json = JsonParser.parseString(text);
                if (req.json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : req.json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) req.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            } else if (type.contains("form-urlencoded")) {
                readParams(req, text);
            }
            if (req.path.equals("/api/bid")) {
                byte[] bid = AdServer.answer(req.body, store);
                send(ex, bid.length == 0 ? 204 : 200, "application/x-protobuf", bid);
                return;
            }
            if (req.path.startsWith("/img/")) {
                send(ex, 200, "image/png", store.image(req.path));
                return;
            }
            Object body;
            String code = "200";
            String msg = "";
            try {
                body = store.localized(routes.answer(req), req.header("language"));
            } catch (Fail f) {
                body = null;
                code = f.code;
                msg = f.getMessage();
            }
            if (body instanceof Routes.Page) {
                send(ex, 200, "text/html; charset=utf-8", ((Routes.Page) body).html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("code", code);
            envelope.put("msg", msg);
            envelope.put("traceId", UUID.randomUUID().toString().replace("-", ""));
            envelope.put("body", body);
            String json = GSON.newBuilder().serializeNulls().create().toJson(envelope);
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            String json = "{\"code\":\"500\",\"msg\":" + GSON.toJson(String.valueOf(e)) + ",\"traceId\":\"\",\"body\":null}";
            send(ex, 500, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void readParams(Req req, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(decode(k), decode(v));
        }
    }

    /** The app sends its query values unencoded (encoded = true), so a bad escape stays as it came. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
