/*
 * Holds one int command with a chained setter, like the client-side command holder, but built on
 * BaseWarp with 0xC8.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CDriverCmd extends BaseWarp {
    private int driverCmd;

    public S2CDriverCmd() {
        super((short) 0xC8);
    }

    public int getDriverCmd() {
        return driverCmd;
    }

    public S2CDriverCmd setDriverCmd(int driverCmd) {
        this.driverCmd = driverCmd;
        return this;
    }
}
