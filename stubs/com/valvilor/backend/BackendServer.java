package com.valvilor.backend;

import com.google.gson.*;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.charset.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.zip.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's own backend (the campus API the app reaches under ".../v13"), which
 * cannot be had. It serves the calls listed in the shared API notes over HTTPS on 127.0.0.1 with
 * the key pair the build makes (target/server.jks), keeps its state in memory (seeded from
 * seed.json beside this file) and computes every answer from that state and the request.
 *
 * The session token travels as the parameter involv_token (query string or form body); calls that
 * need a user answer 401 {"errors": "..."} without a valid one, which is what the app's error
 * readers (ApiBuilder.CancelableCallback, ConnectionService, RenewTokenHelper) look for.
 */
public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String PREFIX = "/v13";

    private final HttpsServer server;
    /** Each route: {method, path segments, handler}; the first match wins. */
    private final List<Object[]> routes = new ArrayList<>();
    final Store store;

    public BackendServer() throws IOException {
        String keystorePath = System.getProperty("javax.net.ssl.trustStore", "target/server.jks");
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        try (InputStream in = new FileInputStream(keystorePath)) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("JKS");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot load key store " + keystorePath, e);
        }
        store = new Store(getBaseUrl());
        AccountRoutes.register(this);
        OnboardingRoutes.register(this);
        EventRoutes.register(this);
        ContentRoutes.register(this);
        EventDetailsRoutes.register(this);
        HomeRoutes.register(this);
        ExploreRoutes.register(this);
        CreateEventRoutes.register(this);
        TicketRoutes.register(this);
        SettingsRoutes.register(this);
        GuideRoutes.register(this);
        CcrRoutes.register(this);
        server.createContext(PREFIX, this::serve);
    }

    /** Builds and starts a server on a free port with the default key store (target/server.jks). */
    public static BackendServer startDefault() {
        try {
            return new BackendServer().start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public BackendServer start() {
        // Daemon threads, so the JVM exits without stopping the server. The agenda sync asks for
        // several pages at once, hence a pool.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    /** Stops listening: the host stops it when its run ends. */
    public void stop() {
        server.stop(0);
    }

    /**
     * Moves the server's clock by this much (negative moves it back), as time passing would:
     * sessions and reservations expire by it. The host's part in runs about expiry.
     */
    public void advanceClock(java.time.Duration by) {
        store.clockOffset = store.clockOffset.plus(by);
    }

    /** E.g. "https://127.0.0.1:41234/v13": the value the app keeps as its "Server" setting. */
    public String getBaseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    /** Handlers return a JsonElement (sent as JSON), a String (HTML) or a byte[] (PNG). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Registers a handler; "{name}" segments capture path values. */
    void on(String method, String path, Handler handler) {
        routes.add(new Object[]{method, path.substring(1).split("/"), handler});
    }

    private void serve(HttpExchange ex) throws IOException {
        int code;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req(ex, store);
            Object out;
            synchronized (store) {
                out = dispatch(r);
            }
            code = r.status;
            if (out instanceof byte[]) {
                type = "image/png";
                body = (byte[]) out;
            } else if (out instanceof String) {
                type = "text/html; charset=utf-8";
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
            } else {
                body = json((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            body = json(f.body).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = json(Store.json("errors", e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object dispatch(Req r) throws Exception {
        String[] parts = r.path.substring(1).split("/");
        boolean pathKnown = false;
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            Map<String, String> vars = new LinkedHashMap<>();
            boolean match = pattern.length == parts.length;
            for (int i = 0; match && i < parts.length; i++) {
                if (pattern[i].startsWith("{")) {
                    vars.put(pattern[i].substring(1, pattern[i].length() - 1), parts[i]);
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            pathKnown |= match;
            if (match && route[0].equals(r.method)) {
                r.vars.putAll(vars);
                return ((Handler) route[2]).handle(r);
            }
        }
        throw pathKnown ? new Fail(405, "Method not allowed") : new Fail(404, "Not found: " + r.path);
    }

    /**
     * The app's plain connection decodes the body chunk by chunk, so every non-ASCII character
     * is sent as a \\u escape.
     */
    static String json(JsonElement element) {
        StringBuilder b = new StringBuilder();
        for (char c : GSON.toJson(element).toCharArray()) {
            b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return b.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A solid-colour PNG, so the picture URLs in the data lead somewhere real. */
    static byte[] png(int rgb, int size) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(zipped)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** An error answer: the status code and {"errors": message}, read by all the app's stacks. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, String message) {
            this(code, Store.json("errors", message));
        }

        Fail(int code, JsonObject body) {
            super(body.toString());
            this.code = code;
            this.body = body;
        }
    }

    /**
     * One request: method, path below /v13, and the parameters of the query string and the body
     * (url-encoded whatever the Content-Type, or multipart), repeated keys kept in order. A POST
     * carrying _method=delete (how the app leaves a list) counts as that method.
     */
    static final class Req {
        final String method;
        final String path;
        final Headers headers;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> vars = new LinkedHashMap<>();
        final Store store;
        int status = 200;
        private JsonObject user;

        Req(HttpExchange ex, Store store) throws IOException {
            this.store = store;
            this.headers = ex.getRequestHeaders();
            String p = ex.getRequestURI().getPath().substring(PREFIX.length()).replaceAll("/+$", "");
            this.path = p.isEmpty() ? "/" : p;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String contentType = String.valueOf(headers.getFirst("Content-Type"));
            Matcher boundary = Pattern.compile("multipart/.*boundary=\"?([^\";]+)").matcher(contentType);
            if (boundary.find()) {
                parseMultipart(new String(body, StandardCharsets.ISO_8859_1), boundary.group(1));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
            this.method = param("_method", ex.getRequestMethod()).toUpperCase();
        }

        private void parseForm(String form) throws IOException {
            for (String pair : form == null ? new String[0] : form.split("&")) {
                int i = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    add(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }

        /** Text fields become parameters; a file field gives its file name as value and its bytes in files. */
        private void parseMultipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) {
                    continue;
                }
                String value = part.substring(split + 4).replaceAll("\r\n$", "");
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
                if (file.find()) {
                    files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
                    add(name.group(1), file.group(1));
                } else {
                    add(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        /** The first non-blank value, or def; the literal "null" counts as blank. */
        String param(String k, String def) {
            for (String v : params.containsKey(k) ? params.get(k) : new ArrayList<String>()) {
                if (!v.trim().isEmpty() && !"null".equals(v)) {
                    return v.trim();
                }
            }
            return def;
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(param(k, "" + def));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean flag(String k) {
            return param(k, "false").matches("(?i)true|1");
        }

        /** A value captured by a {name} path segment. */
        String pathVar(String k) {
            return vars.get(k);
        }

        /** Like param(k, null), but a missing value is a 422. */
        String need(String k) {
            String v = param(k, null);
            if (v == null) {
                throw new Fail(422, k + " can't be blank");
            }
            return v;
        }

        /** The session token: the first non-empty involv_token (the app may send it twice). */
        String token() {
            return param("involv_token", null);
        }

        /** The user of the session; a 401 otherwise (an expired session says so). */
        JsonObject user() {
            if (user == null) {
                if (token() == null) {
                    throw new Fail(401, "You need to sign in or sign up before continuing.");
                }
                user = store.sessionUser(token());
            }
            return user;
        }
    }
}
