package com.torlarex.dudu.commonBridge.warp;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * The app's end of the bridge. A client connects through getInterface's binder with its own
 * binder; each message it sends (command code and JSON) is decoded and handled, a reply goes back
 * to it, and a message that cannot be carried out answers an error. notice pushes a message to
 * the connected client.
 */
public abstract class DuduBridgeServer {
    private volatile IDuduBridgeClient client;

    private final IDuduBridge.Stub binder = new IDuduBridge.Stub() {
        @Override
        public void connect(IDuduBridgeClient newClient) {
            client = newClient;
            connectSuccess();
        }

        @Override
        public void disconnect() {
            client = null;
            DuduBridgeServer.this.disconnect();
        }

        @Override
        public void send(int code, String json) throws RemoteException {
            IDuduBridgeClient sender = client;
            try {
                BaseWarp reply = handleAction(decodeJson((short) code, json));
                if (reply != null && sender != null) {
                    sender.onMessage(reply.getCmd(), encodedJson(reply));
                }
            } catch (DuduBridgeRunException e) {
                if (sender != null) {
                    sender.onError(code, e.getMessage());
                }
            }
        }
    };

    public boolean isConnected() {
        IDuduBridgeClient connected = client;
        return connected != null && connected.asBinder().isBinderAlive();
    }

    /**
     * Sends a message to the connected client; a client that has gone is dropped.
     */
    public void notice(BaseWarp warp) {
        IDuduBridgeClient connected = client;
        if (connected == null) {
            return;
        }
        try {
            connected.onMessage(warp.getCmd(), encodedJson(warp));
        } catch (RemoteException e) {
            client = null;
            disconnect();
        }
    }

    public IBinder getInterface() {
        return binder;
    }

    public abstract void connectSuccess();

    public abstract void disconnect();

    public abstract BaseWarp decodeJson(short warpType, String json);

    public abstract String encodedJson(BaseWarp baseWarp);

    /** Returns the reply to send back, or null for none. */
    public abstract BaseWarp handleAction(BaseWarp action) throws DuduBridgeRunException;
}
