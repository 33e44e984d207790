package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 207. The repeat mode: 100 in order, 101 shuffle, 102 repeat one.
 */
public class S2CMusicMode extends BaseWarp {
    private int model;

    public S2CMusicMode() {
        super((short) 207);
    }

    public S2CMusicMode setModel(int model) {
        this.model = model;
        return this;
    }
}
