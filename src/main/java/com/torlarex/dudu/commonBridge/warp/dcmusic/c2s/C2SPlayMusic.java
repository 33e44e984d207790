package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 102. Play a song of the play list: by index, checked against (or else found by) its
 * path, or by title and artist (zuozhe).
 */
public class C2SPlayMusic extends BaseWarp {
    private int index;
    private String path;
    private String title;
    private String zuozhe;

    public C2SPlayMusic() {
        super((short) 102);
    }

    public int getIndex() {
        return index;
    }

    public C2SPlayMusic setIndex(int index) {
        this.index = index;
        return this;
    }

    public String getPath() {
        return path;
    }

    public C2SPlayMusic setPath(String path) {
        this.path = path;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public C2SPlayMusic setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getZuozhe() {
        return zuozhe;
    }

    public C2SPlayMusic setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
        return this;
    }
}
