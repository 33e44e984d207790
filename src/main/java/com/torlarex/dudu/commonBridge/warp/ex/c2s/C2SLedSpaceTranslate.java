/*
 * Message under code 101 whose payload is a byte array, the reverse of the code-201
 * S2CLedSpaceTranslateRes, which holds a String.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SLedSpaceTranslate extends BaseWarp {
    private byte[] message;

    public C2SLedSpaceTranslate() {
        super((short) 101);
    }

    public byte[] getMessage() {
        return message;
    }

    public C2SLedSpaceTranslate setMessage(byte[] message) {
        // Stores the caller's array reference as it is, so later changes to that array show
        // through getMessage.
        this.message = message;
        return this;
    }
}
