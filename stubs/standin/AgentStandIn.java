// Stand-in for a drone Agent (the tracker) taking a firmware upgrade over its Wi-Fi: a loopback TCP
// server on the backend stand-in's port + 2, where utils/BackendAddress points the app's
// SocketClientService. Frames are "66bb01,<n>,<total>,<len>,<content>,<CRC>", the CRC being
// CRC-16/MODBUS of everything before it, in upper-case hex, low byte first. It answers the password
// frame (752 + last three IMEI digits * 8, four digits) with "FirmwareUp", the "OK" frame with
// "next_pckt:<n>,<count>" for the first packet it still needs, each packet whose number, length and
// CRC check with the next one (or asks for the same one again), and after the last with
// "update_finished"; a frame with a bad CRC or password gets no answer, so the app resends. When all
// parts arrived as the server serves them, the Agent's record runs the new firmware (VerNum).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgentStandIn implements Closeable {
    private static final Pattern HEAD = Pattern.compile("^66bb01,(\\d+),(\\d+),(\\d+),");

    private final BackendServer server;
    private final String imei;
    private final List<String> parts = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
    /** What the Agent heard and did, in order, e.g. "password", "packet 1", "bad crc". */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket listener;

    public AgentStandIn(BackendServer server, String imei) {
        this.server = server;
        this.imei = imei;
        for (JsonElement e : server.data.object("firmware", "").getAsJsonArray("Parts")) {
            parts.add(e.getAsJsonObject().get("Content").getAsString());
        }
    }

    public AgentStandIn start() throws IOException {
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port() + 2));
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket socket = listener.accept();
                    Thread t = new Thread(() -> serve(socket), "agent-stand-in");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "agent-stand-in-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    @Override
    public void close() throws IOException {
        listener.close();
    }

    /** CRC-16/MODBUS as the frames carry it: upper-case hex, low byte first. */
    public static String crc(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? crc >> 1 ^ 0xA001 : crc >> 1;
            }
        }
        return String.format("%02X%02X", crc & 0xFF, crc >> 8);
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            StringBuilder buffer = new StringBuilder();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.append(new String(chunk, 0, n, StandardCharsets.ISO_8859_1));
                for (String reply; (reply = frame(buffer)) != null; ) {
                    if (!reply.isEmpty()) {
                        out.write(reply.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            // the app closed the link
        }
    }

    /** Takes one whole frame off the buffer and returns the answer ("" for none), or null to wait for more. */
    private String frame(StringBuilder buffer) {
        int start = buffer.indexOf("66bb01,");
        if (start < 0) {
            return null;
        }
        buffer.delete(0, start);
        Matcher m = HEAD.matcher(buffer);
        if (!m.find()) {
            return buffer.length() > 40 ? drop(buffer, 1) : null;
        }
        int length = Integer.parseInt(m.group(3));
        int end = m.end() + length;
        if (buffer.length() < end + 5) {
            return null;
        }
        String body = buffer.substring(0, end + 1);
        String crc = buffer.substring(end + 1, end + 5);
        String content = buffer.substring(m.end(), end);
        int number = Integer.parseInt(m.group(1));
        buffer.delete(0, end + 5);
        if (body.charAt(body.length() - 1) != ',' || !crc.equalsIgnoreCase(crc(body.getBytes(StandardCharsets.ISO_8859_1)))) {
            events.add("bad crc");
            return number == 0 ? "" : ask();
        }
        if (number == 0 && "OK".equals(content)) {
            events.add("ok");
            return ask();
        }
        if (number == 0) {
            boolean right = content.equals(String.format("%04d", 752 + Long.parseLong(imei.substring(imei.length() - 3)) * 8));
            events.add(right ? "password" : "bad password");
            return right ? "FirmwareUp" : "";
        }
        synchronized (received) {
            if (number != received.size() + 1 || content.getBytes(StandardCharsets.ISO_8859_1).length != length) {
                events.add("out of order " + number);
                return ask();
            }
            received.add(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            events.add("packet " + number);
            if (received.size() < parts.size()) {
                return ask();
            }
            if (received.equals(parts)) {
                synchronized (server.state) {
                    JsonObject agent = DeviceRoutes.find(server.state, imei);
                    agent.addProperty("VerNum", server.data.object("firmware", "").get("VerNum").getAsString());
                }
                events.add("installed");
            }
            return "update_finished";
        }
    }

    private String drop(StringBuilder buffer, int count) {
        buffer.delete(0, count);
        return "";
    }

    private String ask() {
        synchronized (received) {
            return "next_pckt:" + (received.size() + 1) + "," + parts.size();
        }
    }
}
