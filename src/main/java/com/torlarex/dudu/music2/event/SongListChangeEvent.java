/*
 * MusicPlayer posts this after loading a song list and reacts to it by generating covers.
 */
package com.torlarex.dudu.music2.event;

public class SongListChangeEvent {
    public SongListChangeEvent(String mark) {

    }
}
