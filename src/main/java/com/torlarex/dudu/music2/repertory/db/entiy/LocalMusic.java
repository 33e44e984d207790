/*
 * Holds one local audio file's record: its path, parent folder path, title, artist, album,
 * duration and size. The fields can be filled through the full constructor or through setters that
 * return the object so calls chain. Identity rests on the path alone: two records with the same
 * path are equal and hash alike whatever their other fields hold, so sets and maps of these
 * records keep one entry per path.
 */
package com.torlarex.dudu.music2.repertory.db.entiy;

import com.torlarex.dudu.music2.common.util.CommonUtil;

public class LocalMusic {
    /**
     * Identity field for equals and hashCode; changing it while the record sits in a hash-based
     * collection leaves it under the old hash.
     */
    private String path; //! key
    private String parentPath;
    private String title;
    private String artistName;
    private String albumName;
    private long duration;
    private long size;

    public LocalMusic(String path, String parentPath, String title, String artistName, String albumName, long duration, long size) {
        this.path = path;
        this.parentPath = parentPath;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
        this.size = size;
    }

    public LocalMusic() {
    }

    /**
     * Compares only path, as hashCode does.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument or an object of another type fails the instanceof test and falls through
        // to false.
        if (o instanceof LocalMusic) {
            LocalMusic other = (LocalMusic) o;
            if (CommonUtil.equals(this.path, other.path))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, otherwise the string hash is used, so records that equals
        // treats as equal by path get the same hash.
        return path == null ? 0 : path.hashCode();
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public long getDuration() {
        return this.duration;
    }

    public String getParentPath() {
        return this.parentPath;
    }

    public String getPath() {
        return this.path;
    }

    public long getSize() {
        return this.size;
    }

    public String getTitle() {
        return this.title;
    }

    public LocalMusic setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public LocalMusic setArtistName(String artistName) {
        this.artistName = artistName;
        return this;
    }

    public LocalMusic setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot sit inside a chain of setter
     * calls.
     */
    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public LocalMusic setPath(String path) {
        this.path = path;
        return this;
    }

    public LocalMusic setSize(long size) {
        this.size = size;
        return this;
    }

    public LocalMusic setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        return "LocalMusic{" +
                "path='" + path + '\'' +
                ", parentPath='" + parentPath + '\'' +
                ", title='" + title + '\'' +
                ", artistName='" + artistName + '\'' +
                ", albumName='" + albumName + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                '}';
    }
}
