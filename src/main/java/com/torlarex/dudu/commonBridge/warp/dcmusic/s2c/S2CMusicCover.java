package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 202. The cover of the song now playing: the song's path when a local image exists, else
 * the looked-up address in msg.
 */
public class S2CMusicCover extends BaseWarp {
    private String title;
    private String zuozhe;
    private String path;
    private String msg;

    public S2CMusicCover() {
        super((short) 202);
    }

    public S2CMusicCover setTitle(String title) {
        this.title = title;
        return this;
    }

    public S2CMusicCover setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
        return this;
    }

    public S2CMusicCover setPath(String path) {
        this.path = path;
        return this;
    }

    public S2CMusicCover setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
