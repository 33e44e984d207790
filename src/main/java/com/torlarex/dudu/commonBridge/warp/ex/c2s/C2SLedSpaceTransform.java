/*
 * Message under code 100 with a String payload; the code-200 class S2CLedSpaceTransformRes holds
 * its message as a byte array instead.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SLedSpaceTransform extends BaseWarp {
    private String message;

    public C2SLedSpaceTransform() {
        super((short) 100);
    }

    public String getMessage() {
        return message;
    }

    public C2SLedSpaceTransform setMessage(String message) {
        this.message = message;
        return this;
    }
}
