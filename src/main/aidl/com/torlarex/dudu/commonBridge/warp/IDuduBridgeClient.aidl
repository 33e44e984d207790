// The connected client's binder: the app's notices and replies (command code and JSON), and the
// error that answers a message it cannot carry out.
package com.torlarex.dudu.commonBridge.warp;

interface IDuduBridgeClient {
    void onMessage(int code, String json);
    void onError(int code, String message);
}
