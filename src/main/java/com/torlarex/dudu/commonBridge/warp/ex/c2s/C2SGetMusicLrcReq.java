/*
 * Message under code 102 that holds key, path and time, each set through a chained setter that
 * returns this.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SGetMusicLrcReq extends BaseWarp {
    private String key;
    private String path;
    /**
     * Boxed Integer, so time stays null when it is not set, where a primitive int would default to
     * 0.
     */
    private Integer time;

    public C2SGetMusicLrcReq() {
        super((short) 102);
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public Integer getTime() {
        return time;
    }

    public C2SGetMusicLrcReq setKey(String key) {
        this.key = key;
        return this;
    }

    public C2SGetMusicLrcReq setPath(String path) {
        this.path = path;
        return this;
    }

    public C2SGetMusicLrcReq setTime(Integer time) {
        this.time = time;
        return this;
    }
}
