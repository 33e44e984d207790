/*
 * Pairs one track, named by its path string, with the list it belongs to, under a row id of its
 * own. All three fields are reference types that stay null after the empty constructor, and the
 * setters return the object so calls chain.
 */
package com.torlarex.dudu.music2.repertory.db.entiy;

public class MusicListCell {
    private Long id;
    private Long list;
    private String musicpath;

    public MusicListCell(Long id, Long list, String musicpath) {
        this.id = id;
        this.list = list;
        this.musicpath = musicpath;
    }

    public MusicListCell() {
    }

    public Long getId() {
        return this.id;
    }

    public Long getList() {
        return this.list;
    }

    public String getMusicpath() {
        return this.musicpath;
    }

    public MusicListCell setId(Long id) {
        this.id = id;
        return this;
    }

    public MusicListCell setList(Long list) {
        this.list = list;
        return this;
    }

    public MusicListCell setMusicpath(String musicpath) {
        this.musicpath = musicpath;
        return this;
    }
}
