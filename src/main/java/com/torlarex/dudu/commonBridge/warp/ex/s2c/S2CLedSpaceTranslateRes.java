/*
 * Message under code 201 that holds a String payload, the text counterpart to the byte-array
 * payload of the code-101 C2SLedSpaceTranslate; the setter returns this.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CLedSpaceTranslateRes extends BaseWarp {
    private String message;

    public S2CLedSpaceTranslateRes() {
        super((short) 201);
    }

    public String getMessage() {
        return message;
    }

    public S2CLedSpaceTranslateRes setMessage(String message) {
        this.message = message;
        return this;
    }
}
