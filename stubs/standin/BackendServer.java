// Stand-in for the app's backend: one HTTP server on a loopback port serving every host the app
// names, routed on the path alone (case-insensitive; host and query ignored), plus the WebSocket
// stand-in on port + 1. Point the app at it with -Ddronecontrol.standin=<baseUrl()>
// (utils/BackendAddress: HTTP on the port, WebSocket on port + 1, drone TCP link on port + 2).
// Areas register their paths from their own classes (AccountRoutes, SysParamRoutes, FileRoutes,
// ...); they share one in-memory State and the read-only Data file. A path no area registered
// is refused: HTTP 404 with a failed envelope (Success false; for front/... success false).
//
// Alone: java -cp <classes>:<deps> standin.BackendServer [port]   (working dir: the project root)
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    public final State state = new State();
    public final Data data;
    /** Print one line per request. */
    public boolean verbose;

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final Map<String, Integer> counts = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;
    private SocketStandIn socket;
    private int port;

    public BackendServer() throws IOException {
        this(Data.load());
    }

    public BackendServer(Data data) {
        this.data = data;
        AccountRoutes.register(this);
        SysParamRoutes.register(this);
        DeviceRoutes.register(this);
        FileRoutes.register(this);
        TrackRoutes.register(this);
        OssStandIn.register(this);
        ProfileRoutes.register(this);
        SpotRoutes.register(this);
        MessageRoutes.register(this);
        PlanRoutes.register(this);
        MapRoutes.register(this);
    }

    /** Registers a handler for one path, e.g. "/api/Account/Login" (any case). */
    public void route(String path, Route route) {
        routes.put(key(path), route);
    }

    /** Registers a handler for every path under a prefix, e.g. "/img/". */
    public void prefix(String pathPrefix, Route route) {
        prefixes.put(pathPrefix.toLowerCase(), route);
    }

    /** Starts on the given port (WebSocket on port + 1), or on a free pair when port is 0. */
    public synchronized BackendServer start(int port) throws IOException {
        IOException failure = null;
        for (int attempt = 0; attempt < 20; attempt++) {
            int p = port != 0 ? port : freePort();
            try {
                open(p);
                return this;
            } catch (IOException e) {
                stop();
                failure = e;
                if (port != 0) {
                    break;
                }
            }
        }
        throw failure;
    }

    public BackendServer start() throws IOException {
        return start(0);
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (socket != null) {
            try {
                socket.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            socket = null;
        }
    }

    /** How many requests reached the path (any case), so a test can see that the app sent none. */
    public int requests(String path) {
        return counts.getOrDefault(key(path), 0);
    }

    public int port() {
        return port;
    }

    /** e.g. http://127.0.0.1:18080 — the value for the dronecontrol.standin property. */
    public String baseUrl() {
        return "http://" + LOOPBACK.getHostAddress() + ":" + port;
    }

    private void open(int p) throws IOException {
        http = HttpServer.create(new InetSocketAddress(LOOPBACK, p), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        socket = new SocketStandIn(state, new InetSocketAddress(LOOPBACK, p + 1));
        socket.begin();
        port = p;
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, LOOPBACK)) {
            return s.getLocalPort() < 65535 ? s.getLocalPort() : freePort();
        }
    }

    private static String key(String path) {
        String p = path.trim().toLowerCase();
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    private Route find(String path) {
        String key = key(path);
        Route route = routes.get(key);
        if (route == null) {
            for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                if (key.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return route != null ? route : BackendServer::fallback;
    }

    /** Any path no area serves: refused (404) in the envelope the app reads as a failure. */
    static void fallback(Call call) throws IOException {
        if (call.isFront()) {
            call.front(404, false, "not found: " + call.path, null);
        } else {
            call.envelope(404, false, "not found: " + call.path, null);
        }
    }

    private void handle(HttpExchange exchange) {
        Call call = null;
        try {
            call = new Call(this, exchange);
            if (verbose) {
                System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            }
            counts.merge(key(call.path), 1, Integer::sum);
            Route route = find(call.path);
            synchronized (state) {
                route.handle(call);
            }
        } catch (Call.Unauthorized e) {
            try {
                call.unauthorized();
            } catch (IOException ignored) {
                // the client went away
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                if (call != null) {
                    call.envelope(500, false, String.valueOf(t), null);
                }
            } catch (Throwable ignored) {
                // headers already sent or the client went away
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer();
        server.verbose = true;
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Stand-in backend on " + server.baseUrl() + " (WebSocket on port " + (server.port() + 1)
                + "). Run the app with -Ddronecontrol.standin=" + server.baseUrl());
    }
}
