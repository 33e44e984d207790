/*
 * Event object that MusicPlayer reuses and reposts, with running true for every play state except
 * 0 and 2.
 */
package com.torlarex.dudu.music2.event;

public class MusicChangeEvent {
    boolean running;

    public boolean isRunning() {
        return running;
    }

    @Override
    public String toString() {
        return "MusicChangeEvent{" +
                "run=" + running +
                '}';
    }
}
