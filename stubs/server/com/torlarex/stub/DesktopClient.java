/*
 * Stand-in for the head unit's desktop launcher, which cannot be had here: it connects to a bridge
 * service's binder, sends the project's own bridge messages and records what comes back, each
 * message as "<code> <json>" and each error as "<code> <text>".
 */
package com.torlarex.stub;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.IDuduBridge;
import com.torlarex.dudu.commonBridge.warp.IDuduBridgeClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesktopClient extends IDuduBridgeClient.Stub {
    public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    public final List<String> errors = Collections.synchronizedList(new ArrayList<>());
    private final IDuduBridge bridge;

    public DesktopClient(IBinder binder) throws RemoteException {
        bridge = IDuduBridge.Stub.asInterface(binder);
        bridge.connect(this);
    }

    public void send(BaseWarp message) throws RemoteException {
        bridge.send(message.getCmd(), new Gson().toJson(message));
    }

    /** A message whose class the desktop does not know. */
    public void send(int code, String json) throws RemoteException {
        bridge.send(code, json);
    }

    public void disconnect() throws RemoteException {
        bridge.disconnect();
    }

    /** The JSON of the messages received with the code, oldest first. */
    public List<String> received(int code) {
        List<String> found = new ArrayList<>();
        synchronized (messages) {
            for (String message : messages) {
                if (message.startsWith(code + " ")) {
                    found.add(message.substring(message.indexOf(' ') + 1));
                }
            }
        }
        return found;
    }

    @Override
    public void onMessage(int code, String json) {
        messages.add(code + " " + json);
    }

    @Override
    public void onError(int code, String message) {
        errors.add(code + " " + message);
    }
}
