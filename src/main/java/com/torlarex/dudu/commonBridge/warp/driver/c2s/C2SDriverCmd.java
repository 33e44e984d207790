/*
 * Carries one int command value, set through a chained setter, on a BaseWarp built with the fixed
 * short 0x64.
 */
package com.torlarex.dudu.commonBridge.warp.driver.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SDriverCmd extends BaseWarp {
    private int driverCmd;

    public C2SDriverCmd() {
        super((short) 0x64);
    }

    public int getDriverCmd() {
        return driverCmd;
    }

    public C2SDriverCmd setDriverCmd(int driverCmd) {
        this.driverCmd = driverCmd;
        return this;
    }
}
