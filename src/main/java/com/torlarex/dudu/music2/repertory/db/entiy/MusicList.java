package com.torlarex.dudu.music2.repertory.db.entiy;

/**
 * A named play list; its tracks are the MusicListCell rows that carry its id.
 */
public class MusicList {
    /**
     * Null until the row is inserted; MusicListCell.LIST refers to this value.
     */
    private Long id;
    private String name;

    public MusicList(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public MusicList() {
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public MusicList setId(Long id) {
        this.id = id;
        return this;
    }

    public MusicList setName(String name) {
        this.name = name;
        return this;
    }
}
