package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 200. Whether the player is playing.
 */
public class S2CMusicState extends BaseWarp {
    private boolean run;

    public S2CMusicState() {
        super((short) 200);
    }

    public S2CMusicState setRun(boolean run) {
        this.run = run;
        return this;
    }
}
