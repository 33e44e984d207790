/*
 * Event object that MusicPlayer reuses for the repeat mode: 0 sequential, 1 single loop, 2
 * shuffle.
 */
package com.torlarex.dudu.music2.event;

public class RepeatModeEvent {
    int repeatMode;

    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public String toString() {
        return "RepeatModeEvent{" +
                "repeatMode=" + repeatMode +
                '}';
    }
}
