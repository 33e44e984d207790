/*
 * Event object that MusicPlayer reuses, filled with the newly loaded song and posted just before
 * that song is prepared.
 */
package com.torlarex.dudu.music2.event;

import com.torlarex.dudu.music2.musicLibrary.model.Song;

public class SongChangeEvent {
    Song song;

    public Song getSong() {
        return song;
    }

    @Override
    public String toString() {
        return "SongChangeEvent{" +
                "song=" + song +
                '}';
    }
}
