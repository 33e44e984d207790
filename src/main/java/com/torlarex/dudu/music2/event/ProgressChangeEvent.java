/*
 * Event object that MusicPlayer reuses, filled with the playback position and duration in
 * milliseconds and posted on playback ticks and after a restore seek.
 */
package com.torlarex.dudu.music2.event;

public class ProgressChangeEvent {
    int position;
    int duration;

    public int getPosition() {
        return position;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "ProgressChangeEvent{" +
                " current=" + position +
                '}';
    }
}
