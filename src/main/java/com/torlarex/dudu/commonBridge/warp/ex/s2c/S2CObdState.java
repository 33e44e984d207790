/*
 * Message under code 206 that carries one ready flag; as a primitive boolean it reads false until
 * setReady(true) is called.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CObdState extends BaseWarp {
    private boolean ready;

    public S2CObdState() {
        super((short) 206);
    }

    public boolean isReady() {
        return ready;
    }

    public S2CObdState setReady(boolean ready) {
        this.ready = ready;
        return this;
    }
}
