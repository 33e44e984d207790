/*
 * Carries the RMS level read from the visualizer's peak/RMS measurement.
 */
package com.torlarex.dudu.music2.event;

public class PeakRmsEvent {
    private final int rms;

    public PeakRmsEvent(int rms) {
        this.rms = rms;
    }

    public int getRms() {
        return rms;
    }
}
