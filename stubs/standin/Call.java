// Stand-in for the app's backend: one HTTP request as the server's routes see it. It reads the
// query, JSON, form and multipart bodies (gzip too) into one case-insensitive parameter map,
// resolves the "token" header to an account, and writes the replies the app parses: the
// {"Success","Msg","ResultExt"} envelope (ResultExt a JSON string) for api/... paths and
// {"success","hint","data"} for front/... paths.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class Call {
    public static final Gson GSON = new Gson();

    /** Thrown by login() when the token names no account; the server answers 401. */
    public static class Unauthorized extends RuntimeException {
    }

    /** One part of a multipart body. */
    public static class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] data;

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final HttpExchange exchange;
    public final BackendServer server;
    public final State state;
    public final Data data;
    /** The decoded request path, e.g. /api/Account/Login. */
    public final String path;
    public final byte[] body;
    public final List<Part> parts = new ArrayList<>();
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private JsonElement json = JsonNull.INSTANCE;

    Call(BackendServer server, HttpExchange exchange) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.state = server.state;
        this.data = server.data;
        this.path = exchange.getRequestURI().getPath().trim();
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        this.body = readAll(in);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.contains("multipart/")) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) {
                readMultipart(m.group(1));
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            readForm(text);
        } else if (text.startsWith("{") || text.startsWith("[")) {
            json = new JsonParser().parse(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            readForm(query);
        }
    }

    // ---- reading ----

    /** A query, JSON (top-level), form or multipart text field, by case-insensitive name; body first. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String otherwise) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? otherwise : value;
    }

    public JsonElement json() {
        return json;
    }

    /** The JSON body if it is an object, else an empty object. */
    public JsonObject object() {
        return json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The token header, or null when absent or empty. */
    public String token() {
        String token = header("token");
        return token == null || token.trim().isEmpty() || "null".equals(token) ? null : token.trim();
    }

    /** The account the token names, or null. */
    public State.Account account() {
        return state.byToken(token());
    }

    /** The account the token names; a path that needs a login calls this and gets a 401 without one. */
    public State.Account login() {
        State.Account account = account();
        if (account == null) {
            throw new Unauthorized();
        }
        return account;
    }

    public boolean isFront() {
        return path.toLowerCase().startsWith("/front/");
    }

    /** The last path segment, e.g. GetMyDeviceList. */
    public String segment() {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** The server's own address, e.g. http://127.0.0.1:18080, for URLs handed to the app. */
    public String base() {
        return server.baseUrl();
    }

    /** A field of a JSON record as text; "" when the record, the field or its value is absent. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- replies ----

    /** Success envelope; result is sent as is when a String, else as its JSON. */
    public void ok(String msg, Object result) throws IOException {
        envelope(200, true, msg, result);
    }

    public void fail(String msg) throws IOException {
        envelope(200, false, msg, null);
    }

    public void envelope(int status, boolean success, String msg, Object result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Msg", msg);
        if (result != null) {
            o.addProperty("ResultExt", result instanceof String ? (String) result : GSON.toJson(result));
        }
        json(status, o);
    }

    /** The front/... reply: {"success":..,"hint":..,"data":..}. */
    public void front(boolean success, String hint, Object data) throws IOException {
        front(200, success, hint, data);
    }

    public void front(int status, boolean success, String hint, Object data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("hint", hint);
        o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        json(status, o);
    }

    void unauthorized() throws IOException {
        if (isFront()) {
            JsonObject o = new JsonObject();
            o.addProperty("success", false);
            o.addProperty("hint", "登录已失效，请重新登录");
            json(401, o);
        } else {
            envelope(401, false, "登录已失效，请重新登录", null);
        }
    }

    public void json(int status, JsonElement value) throws IOException {
        send(status, "application/json;charset=UTF-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- body parsing ----

    private void readForm(String text) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!params.containsKey(key)) {
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void readMultipart(String boundary) {
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = attribute(head, "name");
            part.fileName = attribute(head, "filename");
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            part.contentType = type.find() ? type.group(1).trim() : null;
            part.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            parts.add(part);
            if (part.fileName == null && part.name != null) {
                params.put(part.name, part.text());
            }
            at = next;
        }
    }

    private static String attribute(String head, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
