/*
 * Progress event with current position and duration, filled in directly by same-package code;
 * toString shows only current.
 */
package com.torlarex.dudu.music2.service.music;

public class MSEventProgress {

    int current;
    int duration;

    public int getCurrent() {
        return current;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "MSEventProgress{" +
                " current=" + current +
                '}';
    }
}
