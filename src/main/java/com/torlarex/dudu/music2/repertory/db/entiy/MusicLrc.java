/*
 * Holds lyric text under a string key; both fields stay null after the empty constructor, and the
 * setters return the object for chaining.
 */
package com.torlarex.dudu.music2.repertory.db.entiy;

public class MusicLrc {
    private String key;
    private String lrc;

    public MusicLrc(String key, String lrc) {
        this.key = key;
        this.lrc = lrc;
    }

    public MusicLrc() {
    }

    public String getKey() {
        return this.key;
    }

    public String getLrc() {
        return this.lrc;
    }

    public MusicLrc setKey(String key) {
        this.key = key;
        return this;
    }

    public MusicLrc setLrc(String lrc) {
        this.lrc = lrc;
        return this;
    }
}
