/*
 * Message under code 200 that holds its payload as a byte array; the setter keeps the caller's
 * array reference rather than a copy and returns this.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CLedSpaceTransformRes extends BaseWarp {
    private byte[] message;

    public S2CLedSpaceTransformRes() {
        super((short) 200);
    }

    public byte[] getMessage() {
        return message;
    }

    public S2CLedSpaceTransformRes setMessage(byte[] message) {
        this.message = message;
        return this;
    }
}
