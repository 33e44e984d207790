package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 100. A player command, by its code (see the bridge services).
 */
public class C2SMusicCmd extends BaseWarp {
    private int musicCmd;

    public C2SMusicCmd() {
        super((short) 100);
    }

    public int getMusicCmd() {
        return musicCmd;
    }

    public C2SMusicCmd setMusicCmd(int musicCmd) {
        this.musicCmd = musicCmd;
        return this;
    }
}
