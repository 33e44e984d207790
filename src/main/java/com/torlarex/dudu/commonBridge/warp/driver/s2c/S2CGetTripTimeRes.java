/*
 * Holds one long time value, 0 until setTime is called, with the fixed short 0x104 given to
 * BaseWarp.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CGetTripTimeRes extends BaseWarp {
    private long time;

    public S2CGetTripTimeRes() {
        super((short) 0x104);
    }

    public long getTime() {
        return time;
    }

    public S2CGetTripTimeRes setTime(long time) {
        this.time = time;
        return this;
    }
}
