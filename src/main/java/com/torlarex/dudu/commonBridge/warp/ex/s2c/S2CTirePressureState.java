/*
 * Message under code 203 with a single primitive ready flag that is false by default, built the
 * same way as the code-206 S2CObdState; setReady returns this for chaining.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CTirePressureState extends BaseWarp {
    private boolean ready;

    public S2CTirePressureState() {
        super((short) 203);
    }

    public boolean isReady() {
        return ready;
    }

    public S2CTirePressureState setReady(boolean ready) {
        this.ready = ready;
        return this;
    }
}
