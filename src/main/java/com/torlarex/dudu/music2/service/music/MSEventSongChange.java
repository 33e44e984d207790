/*
 * Event carrying the changed song, assigned directly by same-package code; getSong returns null
 * until it is set.
 */
package com.torlarex.dudu.music2.service.music;

import com.torlarex.dudu.music2.musicLibrary.model.Song;

public class MSEventSongChange {
    Song song;

    public Song getSong() {
        return song;
    }

    @Override
    public String toString() {
        return "MSEventSongChange{" +
                "song=" + song +
                '}';
    }
}
