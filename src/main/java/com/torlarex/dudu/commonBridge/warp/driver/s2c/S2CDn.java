/*
 * Carries one boolean night flag, false until setNight is called, with the fixed short 0xD5 passed
 * to BaseWarp.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CDn extends BaseWarp{
    private boolean night;

    public S2CDn() {
        super((short) 0xD5);
    }

    public boolean isNight() {
        return night;
    }

    public S2CDn setNight(boolean night) {
        this.night = night;
        return this;
    }
}
