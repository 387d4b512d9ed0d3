/*
 * Extends the Java-WebSocket client: open, close and error events are only logged or printed, and
 * sendMsg logs each outgoing text message before sending it. The one-argument constructor fixes
 * the RFC 6455 draft. The other lets the caller pick the draft and a connect timeout, and passes
 * null for extra headers. Connecting is left to the caller, and send throws
 * NotYetConnectedException if the socket is not open yet.
 */
package com.velrerel.dronecontrolsys.utils;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;

import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.channels.NotYetConnectedException;

public class AppWebSocketClient extends WebSocketClient {
    public AppWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    public AppWebSocketClient(URI serverUri, Draft protocolDraft, int connectTimeout) {
        super(serverUri, protocolDraft, null, connectTimeout);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        System.out.println("opened connection");
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.i("websocket", "onClose: ");
        System.out.println("Connection closed by " + (remote ? "remote peer" : "us"));
    }

    @Override
    public void onMessage(String message) {
        boolean matches = message.matches("/^id: (.*)\n(content-type: (.*)\n)?\n/m");

    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
    }


    public void sendMsg(String message) throws NotYetConnectedException {
        Log.i("webSocket", "sendMsg: " + message);
        send(message);
    }

    @Override
    public void close() {
        super.close();
    }
}
