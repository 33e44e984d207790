/*
 * Event carrying a song-list mark string, fixed at construction.
 */
package com.torlarex.dudu.music2.service.music;

public class MSEventSongListRefresh {

    String songMark;

    public String getSongMark() {
        return songMark;
    }

    public MSEventSongListRefresh(String songMark) {
        this.songMark = songMark;
    }
}
