package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 201. The song now playing: path, title, artist (zuozhe) and length in seconds.
 */
public class S2CMusicInfo extends BaseWarp {
    private String path;
    private String title;
    private String zuozhe;
    private int total;

    public S2CMusicInfo() {
        super((short) 201);
    }

    public S2CMusicInfo setPath(String path) {
        this.path = path;
        return this;
    }

    public S2CMusicInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public S2CMusicInfo setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
        return this;
    }

    public S2CMusicInfo setTotal(int total) {
        this.total = total;
        return this;
    }
}
