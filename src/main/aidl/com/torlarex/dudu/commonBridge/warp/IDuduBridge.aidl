// The bridge's binder, handed out by the music app's bridge services: a client connects with its
// own binder, then sends messages, each its command code and its JSON.
package com.torlarex.dudu.commonBridge.warp;

import com.torlarex.dudu.commonBridge.warp.IDuduBridgeClient;

interface IDuduBridge {
    void connect(IDuduBridgeClient client);
    void disconnect();
    void send(int code, String json);
}
