/*
 * Service that holds one TCP connection to the configured server and exposes connect, disconnect
 * and send through an ISocketService stub. A connect runs on its own ConnectThread, replaces any
 * earlier reader and socket, starts a ReceiveThread that broadcasts each chunk of received bytes
 * inside the app's package, and schedules a repeating heartbeat on the handler. The heartbeat
 * writes an empty message after a quiet interval. If that write fails, it waits three seconds,
 * broadcasts a disconnect, tears the connection down and starts a new connect. socketRef, reader
 * and lastSendTime are shared by the handler's thread, binder callers and connect threads.
 */
package com.quadavex;

import static com.quadavex.SocketConstants.CONNECTED_ACTION;
import static com.quadavex.SocketConstants.DISCONNECTED_ACTION;
import static com.quadavex.SocketConstants.HEARTBEAT_INTERVAL;
import static com.quadavex.SocketConstants.MESSAGE_ACTION;
import static com.quadavex.SocketConstants.SERVER_IP;
import static com.quadavex.SocketConstants.SERVER_PORT;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.util.Arrays;

public class SocketClientService extends Service {
    /**
     * Refreshed only when a write succeeds, so regular traffic holds off the heartbeat probe.
     * Starting at 0 means the first check is always overdue.
     */
    private long lastSendTime = 0;
    File hexFile= new File(Environment.getExternalStorageDirectory()+"/YSHAgent.hex");

    /**
     * Bound to the looper of the thread that constructs the service; the heartbeat and the delayed
     * teardown run there.
     */
    private Handler handler = new Handler();
    /**
     * Both this field and ReceiveThread refer to the socket weakly. While it runs, ReceiveThread's
     * local variable keeps the socket reachable, and every get() is null-checked.
     */
    private WeakReference<Socket> socketRef;
    private ReceiveThread reader;
    // After a quiet interval, probe the socket with an empty write; if that fails, reconnect.
    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // HEARTBEAT_INTERVAL is in seconds, so 5 gives 5000 ms. Example: with a send at t=0
            // and checks at t=4000 and t=9000, the first check skips and the second one probes.
            if (System.currentTimeMillis() - lastSendTime >= HEARTBEAT_INTERVAL * 1000) {
                // sendMessage returns false when the socket is gone, closed or shut for output, or
                // when the write throws. A success also refreshes lastSendTime.
                boolean success= sendMessage("");
                if (!success) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendPackageBroadcast(new Intent(DISCONNECTED_ACTION));
                            handler.removeCallbacks(heartbeatTask);
                            // heartbeatTask is only posted by connect after reader has been
                            // assigned, so reader is set here.
                            reader.shutdown();
                            closeSocket(socketRef);

                            // Connecting runs on a new thread because the Socket constructor
                            // blocks on the network.
                            new ConnectThread().start();
                        }
                    }, 3000);
                }
            }
            // Reposts itself every interval, whether or not it probed, until removeCallbacks or
            // removeCallbacksAndMessages drops it.
            handler.postDelayed(this, HEARTBEAT_INTERVAL * 1000);
        }

    };

    /**
     * The old reader and socket are shut first so that only one ReceiveThread reads. If the
     * constructor throws, socketRef still points at the closed socket, so sends fail until a later
     * connect succeeds.
     */
    private void connect() throws IOException {
        if (reader != null) {
            reader.shutdown();
        }
        if (socketRef != null) {
            closeSocket(socketRef);
        }

        Socket socket=new Socket(SERVER_IP,SERVER_PORT);
        socketRef=new WeakReference<Socket>(socket);

        reader=new ReceiveThread(socket);
        reader.start();

        // Removing before posting keeps repeated connects from stacking several heartbeat loops.
        handler.removeCallbacks(heartbeatTask);
        handler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL * 1000);

        // The host-and-port Socket constructor returns only once connected, so this broadcast
        // follows each successful connect.
        if (socket.isConnected()) {
            sendPackageBroadcast(new Intent(CONNECTED_ACTION));
        }
    }

    private void sendPackageBroadcast(Intent intent) {
        // Limits delivery to receivers in this app's package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * A null reference, a cleared referent and an already closed socket are all no-ops. Close
     * errors are only printed.
     */
    private void closeSocket(WeakReference<Socket> reference) {
        if (reference != null) {
            try {
                Socket socket = reference.get();
                if (socket != null && !socket.isClosed()) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean sendMessage(String message) {
        // Encoded with the platform default charset, the same one ReceiveThread uses to decode.
        byte[] bytes = message.getBytes();
        if (socketRef != null) {
            if (socketRef.get() != null) {
                Socket socket = socketRef.get();
                try {
                    if (!socket.isClosed() && !socket.isOutputShutdown()) {
                        OutputStream os = socket.getOutputStream();
                        os.write(bytes);
                        os.flush();
                        lastSendTime = System.currentTimeMillis();
                        return true;
                    }
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    private void reconnect() {
        new ConnectThread().start();
    }

    /**
     * Expects socketRef and reader to be set, which happens only once a connect has opened a
     * socket. onDestroy checks reader before calling this. Clearing the handler drops the
     * heartbeat and any pending teardown and reconnect.
     */
    private void disconnect() {
        handler.removeCallbacksAndMessages(null);
        Socket socket=socketRef.get();
        reader.shutdown();
        closeSocket(socketRef);
        if (socket != null && socket.isConnected()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // onCreate runs on the main thread, so disk and network access on that thread is logged.
        // penaltyLog only logs and does not stop the call.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectNetwork()
                .penaltyLog()
                .build();
        StrictMode.setThreadPolicy(policy);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.i("SocketDebug", "onDestroy: -->Service已经销毁了");
        handler.removeCallbacksAndMessages(null);
        if (reader != null) {
            disconnect();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("SocketDebug", "onStartCommand: -->开始创建");
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * connect only starts a ConnectThread and returns at once, so the outcome reaches clients as a
     * CONNECTED_ACTION broadcast rather than as a return value.
     */
    private ISocketService.Stub binder = new ISocketService.Stub() {

        @Override
        public void disconnect() throws RemoteException {
            SocketClientService.this.disconnect();
        }

        @Override
        public boolean send(String message) throws RemoteException {
            return sendMessage(message);
        }

        @Override
        public void connect() throws RemoteException {
            reconnect();
        }
    };

    /**
     * Any failure is only printed; no broadcast is sent and the caller is told nothing.
     */
    private class ConnectThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ReceiveThread extends Thread{

        /**
         * running is checked only between reads. A read that is waiting ends when shutdown closes
         * the socket and the read throws.
         */
        private boolean running = true;
        private WeakReference<Socket> socketRef;

        public ReceiveThread(Socket socket) {
            this.socketRef = new WeakReference(socket);
        }

        public void shutdown(){
            running = false;
            closeSocket(socketRef);
        }

        @Override
        public void run() {
            super.run();
            Socket socket = null;

            if (socketRef != null) {
                socket = socketRef.get();
            }

            if (socket != null) {
                try {
                    InputStream reader = socket.getInputStream();
                    byte[] buffer = new byte[4096];
                    int size;

                    while (!socket.isClosed() && !socket.isInputShutdown()) {
                        if (!running) {
                            return;
                        }
                        // Blocks until bytes arrive, the peer closes (-1) or the socket is closed
                        // (IOException).
                        size = reader.read(buffer);
                        // Closing here makes the next heartbeat write fail, which leads to a
                        // reconnect.
                        if (size == -1) {
                            closeSocket(socketRef);
                            return;
                        }
                        if (size > 0) {
                            // There is no message framing: each read becomes one broadcast. A
                            // message split across two reads arrives twice, and two messages in
                            // one read arrive as one. trim drops surrounding whitespace, for
                            // example bytes "OK\r\n" become "OK".
                            String line = new String(Arrays.copyOf(buffer, size)).trim();
                            Intent intent = new Intent(MESSAGE_ACTION);
                            intent.putExtra("message", line);
                            sendPackageBroadcast(intent);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
