/*
 * Stand-in for the app's API server (the host behind api/APPService.java, which can't be had).
 * A small HTTP server on the JDK's com.sun.net.httpserver that keeps its state in memory (Store)
 * and does the real work of each endpoint the app calls. Catalogue data the app only reads comes
 * from seed.json beside this file (class path "/stubserver/seed.json").
 *
 * Every answer is 200 OK with {"code":0,"msg":"...","data":...}:
 *   code 0 = done, 1 = refused with a message for the user, 2 = token unknown or replaced
 *   (log in again), 3 = bad request. An unknown path answers 404.
 * Parameters come from the query string and from form bodies (x-www-form-urlencoded, UTF-8, or multipart,
 * whose uploaded files are kept in memory and served at files/...).
 * SMS codes are printed on stdout ("SMS code for <phone>: <code>"); tests read them with
 * server.store().lastCode(phone).
 * GET /static/<name>.png answers a small one-colour PNG made in code (placeholder art).
 *
 * Run on its own: java -cp <classes>:<gson jar>:stubs/server stubserver.ApiServer [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {

    public static final int DEFAULT_PORT = 8686;

    /** One endpoint: reads the parameters, works on the store, returns the answer. */
    public interface Handler {
        Reply handle(Map<String, String> params);
    }

    /** The envelope's msg and data for a successful answer (code 0). */
    public static class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(msg, data);
    }

    /** Thrown by a handler to answer with a non-zero code. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** code 1: refused, the msg is shown to the user. */
    public static Refused refuse(String msg) {
        return new Refused(1, msg);
    }

    /** code 3: a required parameter is missing or malformed. */
    public static Refused badRequest(String msg) {
        return new Refused(3, msg);
    }

    /** The named parameter; a missing or empty one is a bad request. */
    public static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw badRequest("缺少参数 " + name);
        }
        return value;
    }

    /** The named parameter, or "" when it is missing. */
    public static String optional(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    private final HttpServer http;
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Binds the port (0 = any free port); start() begins serving. */
    public ApiServer(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            store = new Store(baseUrl());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::serve);
        PublicApi.register(this);
        UserApi.register(this);
        MessageApi.register(this);
        FoundApi.register(this);
        CommunityApi.register(this);
        MineApi.register(this);
        HostApi.register(this);
        WalletApi.register(this);
        CallApi.register(this);
    }

    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public Store store() {
        return store;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app points at, ending with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("static/")) {
                send(exchange, 200, "image/png", placeholderPng(path));
                return;
            }
            if (path.startsWith("files/") && files.containsKey(path)) {
                send(exchange, 200, "application/octet-stream", files.get(path));
                return;
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
            }
            JsonObject answer = new JsonObject();
            try {
                Reply reply;
                synchronized (store) {
                    reply = handler.handle(params);
                }
                answer.addProperty("code", 0);
                answer.addProperty("msg", reply.msg);
                answer.add("data", gson.toJsonTree(reply.data));
            } catch (Refused refused) {
                answer.addProperty("code", refused.code);
                answer.addProperty("msg", refused.getMessage());
                answer.add("data", null);
            }
            send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Multipart bodies: a text part becomes a parameter; a file part is kept and served at files/..., and its
     * parameter is that address.
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String key = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (file.find()) {
                String stored = "files/" + (files.size() + 1) + "_" + file.group(1);
                files.put(stored, value);
                params.put(key, store.baseUrl() + stored);
            } else {
                params.put(key, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64x64 PNG in one colour picked from the name, so different images look different. */
    private static byte[] placeholderPng(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("API server stand-in listening on " + server.baseUrl());
    }
}
