package com.torlarex.dudu.commonBridge.warp;

/**
 * A message that the app cannot carry out; its text answers the client.
 */
public class DuduBridgeRunException extends Exception {
    public DuduBridgeRunException(String message) {
        super(message);
    }
}
