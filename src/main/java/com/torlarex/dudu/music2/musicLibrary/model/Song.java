/*
 * Holds one song's library metadata, compares songs by file path, and supplies its pinyin field as
 * the key for pinyin sorting.
 */
package com.torlarex.dudu.music2.musicLibrary.model;

import com.torlarex.dudu.music2.common.pinyin.PinyinComparator;

public class Song implements PinyinComparator.PinyinSortable {
    public String title;
    public String artistName;
    public String albumName;
    public long duration;
    public String path;
    public long size;
    public String pinyin;


    /**
     * Two Song objects are equal when their paths are equal strings; a song with a null path never
     * equals any Song, and a non-Song falls through to an identity check that cannot match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Song) {
            if (path == null) {
                return false;
            } else {
                return path.equals(((Song) o).path);
            }
        }

        return super.equals(o);
    }

    @Override
    public String getPinyinSortLetters() {
        return pinyin;
    }

    @Override
    public String toString() {
        return "Song{" +
                "title='" + title + '\'' +
                ", artistName='" + artistName + '\'' +
                ", albumName='" + albumName + '\'' +
                ", duration=" + duration +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
