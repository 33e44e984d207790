/*
 * Holds a single integer rms value as a message whose constructor passes code 205 to BaseWarp;
 * setRms returns this so calls can be chained.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicWaveFormData extends BaseWarp {
    private int rms;

    public S2CMusicWaveFormData() {
        super((short) 205);
    }

    public int getRms() {
        return rms;
    }

    public S2CMusicWaveFormData setRms(int rms) {
        this.rms = rms;
        return this;
    }
}
