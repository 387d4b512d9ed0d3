package com.velrerel.dronecontrolsys.utils;

import java.net.URI;

/**
 * Points every address the app builds at one other server, named by the system property
 * "dronecontrol.standin" (for example http://127.0.0.1:18080). HTTP goes to its port, the
 * WebSocket to port + 1 and the drone's TCP link to port + 2, all on its host. Unset, every
 * address stays as the code wrote it.
 */
public class BackendAddress {
    public static final String PROPERTY = "dronecontrol.standin";

    private static URI target() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.trim().isEmpty() ? null : URI.create(value.trim());
    }

    /**
     * Swaps scheme, host and port of an http(s) or ws(s) URL and keeps its path and query; any
     * other string comes back unchanged.
     */
    public static String url(String url) {
        URI target = target();
        if (target == null || url == null || !url.matches("(?is)(https?|wss?)://.*")) {
            return url;
        }
        boolean socket = url.regionMatches(true, 0, "ws", 0, 2);
        int from = url.indexOf("//") + 2;
        int end = from;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return (socket ? "ws://" : "http://") + target.getHost() + ":" + port(0, socket ? 1 : 0) + url.substring(end);
    }

    public static String host(String host) {
        URI target = target();
        return target == null ? host : target.getHost();
    }

    /** The server's port plus offset when the property is set, else the given port. */
    public static int port(int port, int offset) {
        URI target = target();
        if (target == null) {
            return port;
        }
        return (target.getPort() < 0 ? 80 : target.getPort()) + offset;
    }
}
