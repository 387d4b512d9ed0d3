// Stand-in for the app's backend: its WebSocket (the app's AirModeWebSocketPresenter). Greets each
// connection with type 3000; a 3020 login report names an account by the token inside its
// AccontLoginEvent JSON, and any other connection that reported the same account earlier from
// another device (MachineNo) gets 3025 (logged in elsewhere) and is forgotten; 3023 (logout) forgets the connection's account;
// the 3011 heartbeat just keeps the connection. Login and logout reports are kept in the
// "socketReports" records (Type, AccountId).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SocketStandIn extends WebSocketServer {
    private final State state;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    public SocketStandIn(State state, InetSocketAddress address) {
        super(address);
        this.state = state;
        setReuseAddr(true);
    }

    /** Starts and waits until the port is bound. */
    void begin() throws IOException {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failure != null) {
                throw new IOException("WebSocket stand-in did not start on " + getAddress(), failure);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    static String message(int type) {
        return "{\"type\":" + type + ",\"content\":\"\"}";
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.send(message(3000));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        JsonObject msg;
        try {
            msg = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String type = msg.has("type") ? msg.get("type").getAsString() : "";
        if ("3020".equals(type) || "3023".equals(type)) {
            JsonObject report = new JsonObject();
            report.addProperty("Type", type);
            report.addProperty("AccountId", accountOf(msg.get("content")));
            synchronized (state) {
                state.records("socketReports").add(report);
            }
        }
        if ("3023".equals(type)) {
            conn.setAttachment(null);
        } else if ("3020".equals(type)) {
            String account = accountOf(msg.get("content"));
            if (account == null) {
                return;
            }
            String device = account + "|" + field(msg.get("content"), "MachineNo");
            for (WebSocket other : getConnections()) {
                String seen = other.getAttachment();
                if (other != conn && seen != null && seen.startsWith(account + "|") && !device.equals(seen)) {
                    other.setAttachment(null);
                    if (other.isOpen()) {
                        other.send(message(3025));
                    }
                }
            }
            conn.setAttachment(device);
        }
    }

    /** The account id the event's token names, or the token itself when the server never issued it. */
    private String accountOf(JsonElement content) {
        String token = field(content, "token");
        if (token == null) {
            return null;
        }
        State.Account account = state.byToken(token);
        return account != null ? account.AccountId : "token:" + token;
    }

    /** One field of the AccontLoginEvent JSON (sent as a string inside the message), or null. */
    private static String field(JsonElement content, String name) {
        try {
            JsonElement event = content.isJsonPrimitive() ? new JsonParser().parse(content.getAsString()) : content;
            JsonElement value = event.getAsJsonObject().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
