/*
 * Client helper that binds to SocketClientService when it is constructed. On binding, it wraps the
 * binder with asInterface and calls startSocket at once, which registers a receiver and asks the
 * service to connect. The service's three broadcasts are turned into SocketListener callbacks.
 * stopSocket unregisters, unbinds and disconnects, and a later startSocket binds again, whose
 * connection then runs startSocket. When no service is held, send, startSocket and stopSocket
 * report onDisconnected.
 */
package com.quadavex;

import static com.quadavex.SocketConstants.CONNECTED_ACTION;
import static com.quadavex.SocketConstants.DISCONNECTED_ACTION;
import static com.quadavex.SocketConstants.MESSAGE_ACTION;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class SocketServiceClient {
    private SocketListener listener;
    private Context context;
    private ISocketService service;
    /** startSocket runs again on every resend; a second registration would hand each message over twice. */
    private boolean receiving;
    /** Set once stopSocket has unbound the service; startSocket then binds again. */
    private boolean unbound;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SocketServiceClient.this.service = ISocketService.Stub.asInterface(service);
            try {
                startSocket();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes send and startSocket report a disconnect instead of calling
            // a dead binder. receiving stays true, so the receiver remains registered.
            SocketServiceClient.this.service = null;
        }
    };

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(MESSAGE_ACTION)) {
                String message = intent.getStringExtra("message");
                if (listener != null) {
                    listener.onMessageReceived(message);
                }
            }
            if (action.equals(CONNECTED_ACTION) && listener != null) {
                listener.onConnected();
            }
            if (action.equals(DISCONNECTED_ACTION) && listener != null) {
                listener.onDisconnected();
            }
        }
    };

    private void registerReceiver() {
        if (receiving) {
            return;
        }
        receiving = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(MESSAGE_ACTION);
        filter.addAction(CONNECTED_ACTION);
        filter.addAction(DISCONNECTED_ACTION);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the service sends only to
        // this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Besides dropping the receiver, this unbinds and sets unbound, so the next startSocket binds
     * again instead of reporting a disconnect. stopSocket still calls disconnect on the interface
     * it holds afterwards.
     */
    private void unregisterReceiver() {
        receiving = false;
        context.unregisterReceiver(receiver);
        context.unbindService(connection);
        unbound = true;
    }

    public SocketServiceClient(Context context) {
        this.context = context;
        // Binding is asynchronous, so a send before onServiceConnected reports onDisconnected.
        // BIND_AUTO_CREATE creates the service if needed.
        context.bindService(new Intent(this.context, SocketClientService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void send(String message) throws RemoteException {
        if (service != null) {
            Log.i("FirmwareUpdate", "send: -->" + message);
            service.send(message);
        } else {
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }

    public void setListener(SocketServiceClient.SocketListener listener) {
        this.listener = listener;
    }

    /**
     * Example trace: after stopSocket, service is null and unbound is true, so this binds again.
     * onServiceConnected then calls it with service set, which registers and connects. Before the
     * first bind completes, unbound is false, so the listener hears onDisconnected.
     */
    public void startSocket() throws RemoteException {
        if(service!=null){
            registerReceiver();
            service.connect();
        }else if (unbound) {
            // Cleared before binding, so a second call while the bind is pending reports a
            // disconnect instead of binding twice.
            unbound = false;
            context.bindService(new Intent(this.context, SocketClientService.class), connection, Context.BIND_AUTO_CREATE);
        }else{
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }

    public void stopSocket() throws RemoteException {
        Log.i("SocketDebug", "stopSocket: ==>停止");
        if (service != null) {
            unregisterReceiver();
            service.disconnect();
            // Dropped so that later sends report a disconnect and startSocket takes the rebind
            // path.
            service = null;
        }else{
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }

    /**
     * Broadcast-driven callbacks arrive on the main thread. onDisconnected from send, startSocket
     * or stopSocket runs on the caller's thread.
     */
    public interface SocketListener {
        void onDisconnected();

        void onConnected();

        void onMessageReceived(String message);
    }


}
