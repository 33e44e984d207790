package com.torlarex.dudu.commonBridge.warp;

/**
 * A bridge message: its command code travels beside its JSON, so the code is not part of it.
 */
public abstract class BaseWarp {
    private final transient short cmd;

    protected BaseWarp(short cmd) {
        this.cmd = cmd;
    }

    public short getCmd() {
        return cmd;
    }
}
