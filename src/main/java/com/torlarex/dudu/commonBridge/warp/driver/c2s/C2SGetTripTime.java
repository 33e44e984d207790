/*
 * Holds no fields and only passes the fixed short 0x65 to BaseWarp.
 */
package com.torlarex.dudu.commonBridge.warp.driver.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SGetTripTime extends BaseWarp {
    public C2SGetTripTime() {
        super((short) 0x65);
    }
}
