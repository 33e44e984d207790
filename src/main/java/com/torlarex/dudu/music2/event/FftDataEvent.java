/*
 * Carries one visualizer FFT capture to subscribers: the 256-byte averaged spectrum, the raw
 * capture it came from (returned by getWaveform), and the sampling rate; both arrays are stored as
 * passed in.
 */
package com.torlarex.dudu.music2.event;

import java.util.Arrays;

public class FftDataEvent {
    private final byte[] fft;
    private final byte[] waveform;
    private final int samplingRate;

    public FftDataEvent(byte[] fft, byte[] waveform, int samplingRate) {
        this.fft = fft;
        this.waveform = waveform;
        this.samplingRate = samplingRate;
    }

    public byte[] getFft() {
        return fft;
    }

    public byte[] getWaveform() {
        return waveform;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    @Override
    public String toString() {
        // Prints only the averaged array.
        return "FftDataEvent{" +
                "data=" + Arrays.toString(fft)+
                '}';
    }
}
