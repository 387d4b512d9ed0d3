// Stand-in for the app's backend: the files its URLs point at. Images under /img/ (and the map
// tiles and WMS pictures) are PNGs generated at the size the request names (width/height or
// tilesize parameters, or WxH in the name, else 64x64) in a colour taken from the path; pages
// under /pages/<KEY>.html (and the Agent shop's /shop/agent.html) are small HTML pages built from
// the data file's "pages"; videos under /media/<name> are the data files' "media".
package standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class FileRoutes {

    static void register(BackendServer server) {
        server.prefix("/img/", c -> image(c, 0xFF));
        server.route("/V1/map", c -> image(c, 0x40));
        server.route("/geoserver/maps/wms", c -> image(c, 0x40));
        server.prefix("/pages/", FileRoutes::page);
        server.prefix("/shop/", FileRoutes::page);
        server.prefix("/media/", FileRoutes::media);
    }

    /** /media/<name>: the video of that name in the data file's "media" (base64 MP4). */
    static void media(Call c) throws IOException {
        JsonObject media = c.data.object("media", c.base());
        if (!media.has(c.segment())) {
            c.send(404, "text/plain;charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            c.send(200, "video/mp4", java.util.Base64.getDecoder().decode(media.get(c.segment()).getAsString()));
        }
    }

    static void image(Call c, int alpha) throws IOException {
        int w = number(c.param("width"), number(c.param("tilesize"), 0));
        int h = number(c.param("height"), number(c.param("tilesize"), 0));
        Matcher m = Pattern.compile("(\\d{1,4})x(\\d{1,4})").matcher(c.segment());
        if ((w == 0 || h == 0) && m.find()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        }
        w = Math.min(w > 0 ? w : 64, 2048);
        h = Math.min(h > 0 ? h : 64, 2048);
        c.send(200, "image/png", png(w, h, c.path.hashCode(), alpha));
    }

    private static int number(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A w x h RGBA PNG of one colour. */
    static byte[] png(int w, int h, int rgb, int alpha) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 4 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 4 * x] = (byte) (rgb >> 16);
                row[2 + 4 * x] = (byte) (rgb >> 8);
                row[3 + 4 * x] = (byte) rgb;
                row[4 + 4 * x] = (byte) alpha;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 6, 0, 0, 0};
        for (int i = 0; i < 4; i++) {
            header[i] = (byte) (w >> (24 - 8 * i));
            header[4 + i] = (byte) (h >> (24 - 8 * i));
        }
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** /pages/<KEY>.html from the data file's pages.<KEY> {title, text}. */
    static void page(Call c) throws IOException {
        String key = c.segment().replaceAll("(?i)\\.html?$", "");
        JsonObject pages = c.data.object("pages", c.base());
        if (!pages.has(key)) {
            c.send(404, "text/html;charset=UTF-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject page = pages.getAsJsonObject(key);
        String title = escape(page.has("title") ? page.get("title").getAsString() : key);
        String text = escape(page.has("text") ? page.get("text").getAsString() : "");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        c.send(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
