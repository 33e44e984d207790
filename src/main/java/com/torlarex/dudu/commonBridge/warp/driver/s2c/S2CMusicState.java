/*
 * Carries one boolean state, false until setState is called, with the fixed short 0xCF passed to
 * BaseWarp.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicState extends BaseWarp {
    private boolean state;

    public S2CMusicState() {
        super((short) 0xCF);
    }

    public boolean isState() {
        return state;
    }

    public S2CMusicState setState(boolean state) {
        this.state = state;
        return this;
    }
}
