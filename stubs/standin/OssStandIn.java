// Stand-in for the app's object storage (the service bean/BaseOSSManager reaches through the served
// oss-android-sdk), with the backend paths that hand out its settings and credentials.
//
// Backend paths (registered by BackendServer):
//   GET api/Account/GetUpAccountImg, GET api/AerialPoint/GetUpBaseInfo -> envelope, ResultExt = OssConfig
//       {EndPoint "http://localhost:<oss port>", BucketName, ObjectKey (prefix per account / "aerial/"),
//        CallbackUrl <base>/api/AliYOss/Callback, CallbackBody "bucket=${bucket}&object=${object}&..."}
//   GET api/AliYOss/GetSTS (login) -> a bare StsBean, new keys each call, valid one hour
//   POST api/AliYOss/Callback (form, as the storage posts it) -> envelope, ResultExt = AircraftImageBean
//       {AccessoryId, ImageId, FileUrl, ...}; each is kept in State.records("uploads"), with
//       id, url and contentType added.
// Storage (its own loopback port, opened at the first settings request; a hand-written HTTP/1.1
// server because the SDK reads reply headers by exact case, e.g. "ETag", "Content-Type"): the SDK
// sends a host name that is not an OSS host, so paths are /<object key>. It serves POST ?uploads
// (initiate), PUT ?partNumber&uploadId (part), POST ?uploadId (complete: parts joined in the order
// listed, ETags checked), DELETE ?uploadId (abort), PUT (put object), GET/HEAD (the bytes kept) and
// DELETE. Each request must carry an AccessKeyId and x-oss-security-token that GetSTS issued and that
// have not expired. Replies carry x-oss-hash-crc64ecma, which the SDK checks. When the request has
// x-oss-callback (base64 JSON {callbackUrl, callbackBody}, with x-oss-callback-var for ${x:..}),
// the filled-in body (plus url=<the storage's address>, so the backend can name the file's URL) is
// posted to callbackUrl and its reply is handed back as the upload's reply.
// A test uploads by driving a screen that uses BaseOSSManager (or calls upBaseInfo/uploadImages
// itself) and reads the FileUrl it gets back, which serves the stored bytes. Under Robolectric the
// test support's NumericAddressShadow (robolectric.properties) makes "localhost" a host name, as on
// a device; without it the SDK takes it for an IP and fails on a null Host header.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps objects and unfinished multipart uploads only in this process's memory, under one fixed
 * bucket name whatever bucket the client names, and serves them over plain HTTP on a loopback port
 * with one reply per connection. The backend routes give out that address and short-lived keys,
 * and the storage posts its upload callback back to the backend.
 */
public class OssStandIn {
    public static final String BUCKET = "standin-bucket";
    private static final long[] CRC_TABLE = new long[256];

    static {
        for (int n = 0; n < 256; n++) {
            long c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC_TABLE[n] = c;
        }
    }

    private static class StoredObject {
        byte[] data;
        String type;
    }

    private static class Upload {
        String key;
        String type;
        final Map<Integer, byte[]> parts = new TreeMap<>();
    }

    private final BackendServer backend;
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    /** AccessKeyId -> {SecurityToken, expiry millis}. */
    private final Map<String, Object[]> keys = new ConcurrentHashMap<>();
    private ServerSocket socket;

    private OssStandIn(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer server) {
        OssStandIn oss = new OssStandIn(server);
        server.route("/api/Account/GetUpAccountImg", c -> c.ok("", oss.config(c, "account/" + c.login().AccountId + "/")));
        server.route("/api/AerialPoint/GetUpBaseInfo", c -> c.ok("", oss.config(c, "aerial/")));
        server.route("/api/AliYOss/GetSTS", oss::sts);
        server.route("/api/AliYOss/Callback", OssStandIn::callback);
    }

    /** The storage's address, opening it on first use. */
    public synchronized String endPoint() throws IOException {
        if (socket == null) {
            socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (!socket.isClosed()) {
                    try {
                        Socket s = socket.accept();
                        Thread t = new Thread(() -> serve(s), "oss-stand-in");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "oss-stand-in-accept");
            accept.setDaemon(true);
            accept.start();
        }
        return "http://localhost:" + socket.getLocalPort();
    }

    private JsonObject config(Call c, String prefix) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("EndPoint", endPoint());
        o.addProperty("BucketName", BUCKET);
        o.addProperty("ObjectKey", prefix);
        o.addProperty("CallbackUrl", c.base() + "/api/AliYOss/Callback");
        o.addProperty("CallbackBody", "bucket=${bucket}&object=${object}&size=${size}&mimeType=${mimeType}&phone=${x:phone}");
        return o;
    }

    private void sts(Call c) throws IOException {
        c.login();
        String id = "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        String token = UUID.randomUUID().toString();
        long expiry = System.currentTimeMillis() + 3600_000L;
        keys.put(id, new Object[]{token, expiry});
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject o = new JsonObject();
        o.addProperty("AccessKeyId", id);
        o.addProperty("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("SecurityToken", token);
        o.addProperty("Expiration", iso.format(new Date(expiry)));
        c.json(200, o);
    }

    /** What the storage posts after an upload: the file record the app keeps (AircraftImageBean). */
    static void callback(Call c) throws IOException {
        String object = c.param("object", "");
        String type = c.param("mimeType", "application/octet-stream");
        JsonObject file = new JsonObject();
        String id = c.state.newId();
        file.addProperty("AccessoryId", id);
        file.addProperty("ImageId", id);
        file.addProperty("ResourceId", id);
        file.addProperty("FileUrl", c.param("url", "") + "/" + object);
        file.addProperty("FileDirectoryPath", object.contains("/") ? object.substring(0, object.lastIndexOf('/')) : "");
        file.addProperty("OriginalFileName", object.substring(object.lastIndexOf('/') + 1));
        file.addProperty("RenameFileName", object.substring(object.lastIndexOf('/') + 1));
        file.addProperty("ContentType", type);
        file.addProperty("ContentSize", Integer.parseInt(c.param("size", "0")));
        file.addProperty("IsImage", type.startsWith("image/"));
        file.addProperty("CreateTime", State.now());
        JsonObject record = new JsonParser().parse(file.toString()).getAsJsonObject();
        record.addProperty("id", id);
        record.addProperty("url", file.get("FileUrl").getAsString());
        record.addProperty("contentType", type);
        c.state.records("uploads").add(record);
        c.ok("ok", file);
    }

    // ---- the storage's HTTP side ----

    private void serve(Socket s) {
        try (Socket socket = s; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
            }
            byte[] body = readBody(in, headers);
            int q = line[1].indexOf('?');
            String key = URLDecoder.decode(line[1].substring(1, q < 0 ? line[1].length() : q).replace("+", "%2B"), "UTF-8");
            Map<String, String> params = new HashMap<>();
            for (String p : q < 0 ? new String[0] : line[1].substring(q + 1).split("&")) {
                int eq = p.indexOf('=');
                params.put(eq < 0 ? p : p.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), "UTF-8"));
            }
            reply(out, handle(line[0], key, params, headers, body));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** {status, content type, body bytes, extra header lines...}. */
    private Object[] handle(String method, String key, Map<String, String> params, Map<String, String> headers,
                            byte[] body) throws Exception {
        if (!"GET".equals(method) && !"HEAD".equals(method) && !authorised(headers)) {
            return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist or has expired.");
        }
        Upload upload = params.containsKey("uploadId") ? uploads.get(params.get("uploadId")) : null;
        if (params.containsKey("uploadId") && (upload == null || !upload.key.equals(key))) {
            return error(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        if ("POST".equals(method) && params.containsKey("uploads")) {
            Upload u = new Upload();
            u.key = key;
            u.type = headers.getOrDefault("Content-Type", "application/octet-stream");
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            uploads.put(id, u);
            return xml(200, "<InitiateMultipartUploadResult><Bucket>" + BUCKET + "</Bucket><Key>" + key + "</Key><UploadId>"
                    + id + "</UploadId></InitiateMultipartUploadResult>");
        } else if ("PUT".equals(method) && upload != null) {
            upload.parts.put(Integer.parseInt(params.get("partNumber")), body);
            return new Object[]{200, null, new byte[0], "ETag: \"" + md5(body) + "\"", crcHeader(body)};
        } else if ("POST".equals(method) && upload != null) {
            // Parts are joined in the order listed, with no check that part numbers ascend or that
            // each part but the last meets the minimum size, both of which OSS enforces. The
            // object's ETag is the MD5 of the joined bytes, whereas OSS gives a multipart object
            // an ETag ending in a dash and the part count.
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>\\s*<ETag>\"?([^<\"]*)\"?</ETag>")
                    .matcher(new String(body, StandardCharsets.UTF_8));
            while (m.find()) {
                byte[] part = upload.parts.get(Integer.parseInt(m.group(1)));
                if (part == null || !md5(part).equalsIgnoreCase(m.group(2))) {
                    return error(400, "InvalidPart", "One or more of the specified parts could not be found.");
                }
                whole.write(part);
            }
            uploads.remove(params.get("uploadId"));
            return store(key, whole.toByteArray(), upload.type, headers, "<CompleteMultipartUploadResult>");
        } else if ("DELETE".equals(method) && upload != null) {
            uploads.remove(params.get("uploadId"));
            return new Object[]{204, null, new byte[0]};
        } else if ("PUT".equals(method)) {
            return store(key, body, headers.getOrDefault("Content-Type", "application/octet-stream"), headers, "<PutObjectResult>");
        } else if ("DELETE".equals(method)) {
            objects.remove(key);
            return new Object[]{204, null, new byte[0]};
        }
        StoredObject o = objects.get(key);
        if (o == null || !("GET".equals(method) || "HEAD".equals(method))) {
            return o == null ? error(404, "NoSuchKey", "The specified key does not exist.")
                    : error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
        // A Range header is ignored and the whole object always comes back with 200, where OSS
        // answers a range request with 206 and only the bytes asked for.
        return new Object[]{200, o.type, "HEAD".equals(method) ? new byte[0] : o.data, "ETag: \"" + md5(o.data) + "\"", crcHeader(o.data)};
    }

    /**
     * Only the AccessKeyId, its security token and its expiry are checked. OSS also verifies the
     * request's signature against the AccessKeySecret, but that check is never made here, and sts
     * does not even keep the secret it hands out.
     */
    private boolean authorised(Map<String, String> headers) {
        Matcher m = Pattern.compile("^OSS ([^:]+):").matcher(headers.getOrDefault("Authorization", ""));
        Object[] key = m.find() ? keys.get(m.group(1)) : null;
        return key != null && key[0].equals(headers.get("x-oss-security-token")) && (Long) key[1] > System.currentTimeMillis();
    }

    /** Keeps the object; with x-oss-callback, posts the callback and hands its reply back. */
    private Object[] store(String key, byte[] data, String type, Map<String, String> headers, String result) throws IOException {
        StoredObject o = new StoredObject();
        o.data = data;
        o.type = type;
        objects.put(key, o);
        String crc = crcHeader(data);
        String etag = "ETag: \"" + md5(data) + "\"";
        if (!headers.containsKey("x-oss-callback")) {
            String tag = result.substring(1, result.length() - 1);
            return xml(200, result + "<Bucket>" + BUCKET + "</Bucket><Key>" + key + "</Key><ETag>\"" + md5(data)
                    + "\"</ETag></" + tag + ">", etag, crc);
        }
        // Only callbackUrl and callbackBody are read from the callback JSON. callbackBodyType and
        // callbackHost are ignored, so the body is always posted form-encoded, unlike OSS, which
        // can also send it as JSON.
        JsonObject callback = new JsonParser().parse(decode(headers.get("x-oss-callback"))).getAsJsonObject();
        Map<String, String> vars = new HashMap<>();
        vars.put("bucket", BUCKET);
        vars.put("object", key);
        vars.put("size", String.valueOf(data.length));
        vars.put("mimeType", type);
        vars.put("etag", md5(data));
        if (headers.containsKey("x-oss-callback-var")) {
            JsonObject v = new JsonParser().parse(decode(headers.get("x-oss-callback-var"))).getAsJsonObject();
            v.entrySet().forEach(e -> vars.put(e.getKey(), e.getValue().getAsString()));
        }
        StringBuffer filled = new StringBuffer();
        Matcher m = Pattern.compile("\\$\\{([^}]+)\\}").matcher(callback.get("callbackBody").getAsString());
        while (m.find()) {
            m.appendReplacement(filled, Matcher.quoteReplacement(java.net.URLEncoder.encode(vars.getOrDefault(m.group(1), ""), "UTF-8")));
        }
        m.appendTail(filled);
        filled.append("&url=").append(java.net.URLEncoder.encode(endPoint(), "UTF-8"));
        // The post carries no Authorization or x-oss-pub-key-url header, which OSS adds so the
        // receiver can verify the callback's signature. Any reply body with status 200 is passed
        // back unchecked, while OSS fails the callback when that reply is not valid JSON.
        HttpURLConnection post = (HttpURLConnection) new URL(callback.get("callbackUrl").getAsString()).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(filled.toString().getBytes(StandardCharsets.UTF_8));
        if (post.getResponseCode() != 200) {
            return error(203, "CallbackFailed", "Error status : " + post.getResponseCode() + ".");
        }
        byte[] reply = Call.readAll(post.getInputStream());
        return new Object[]{200, "application/json", reply, etag, crc};
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static Object[] xml(int status, String xml, String... headers) {
        Object[] r = new Object[3 + headers.length];
        r[0] = status;
        r[1] = "application/xml";
        r[2] = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(headers, 0, r, 3, headers.length);
        return r;
    }

    private static Object[] error(int status, String code, String message) {
        return xml(status, "<Error><Code>" + code + "</Code><Message>" + message + "</Message><RequestId>"
                + UUID.randomUUID() + "</RequestId><HostId>localhost</HostId></Error>");
    }

    private static void reply(OutputStream out, Object[] r) throws IOException {
        byte[] body = (byte[]) r[2];
        StringBuilder head = new StringBuilder("HTTP/1.1 " + r[0] + " " + ((int) r[0] < 300 ? "OK" : "Error") + "\r\n");
        head.append("x-oss-request-id: ").append(UUID.randomUUID().toString().replace("-", "")).append("\r\n");
        if (r[1] != null) {
            head.append("Content-Type: ").append(r[1]).append("\r\n");
        }
        for (int i = 3; i < r.length; i++) {
            head.append(r[i]).append("\r\n");
        }
        head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(readN(in, size));
            }
            readLine(in);
        } else if (headers.containsKey("Content-Length")) {
            body.write(readN(in, Integer.parseInt(headers.get("Content-Length"))));
        }
        return body.toByteArray();
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] data = new byte[n];
        for (int at = 0, r; at < n; at += r) {
            if ((r = in.read(data, at, n - at)) < 0) {
                throw new IOException("connection closed");
            }
        }
        return data;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 as the storage reports it (unsigned decimal). */
    private static String crcHeader(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc = CRC_TABLE[(int) ((crc ^ b) & 0xFF)] ^ (crc >>> 8);
        }
        return "x-oss-hash-crc64ecma: " + Long.toUnsignedString(~crc);
    }
}
