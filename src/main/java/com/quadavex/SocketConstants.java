/*
 * Connection settings and broadcast action names shared by the service and the client. Host and
 * port come from BackendAddress. HEARTBEAT_INTERVAL is in seconds, and the service multiplies it
 * by 1000 for handler delays.
 */
package com.quadavex;

import com.velrerel.dronecontrolsys.utils.BackendAddress;

public class SocketConstants {
    public static final String SERVER_IP = BackendAddress.host("192.168.4.1");
    public static final int SERVER_PORT = BackendAddress.port(8086, 2);
    public static final long HEARTBEAT_INTERVAL = 5;
    public static final int MAX_RETRY = 3;

    public static final String HEARTBEAT_MESSAGE = "心跳";

    public static final String MESSAGE_ACTION = "android.socket.message_action";
    public static final String CONNECTED_ACTION = "android.socket.connected_action";
    public static final String DISCONNECTED_ACTION = "android.socket.disconnected_action";

}
