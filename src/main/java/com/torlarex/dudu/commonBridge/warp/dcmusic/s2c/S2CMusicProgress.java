package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 204. Playback position and length, in milliseconds.
 */
public class S2CMusicProgress extends BaseWarp {
    private int progress;
    private int total;

    public S2CMusicProgress() {
        super((short) 204);
    }

    public S2CMusicProgress setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public S2CMusicProgress setTotal(int total) {
        this.total = total;
        return this;
    }
}
