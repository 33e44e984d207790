/*
 * Event holding one waveform frame, its sampling rate and a peak-RMS value. MusicManage reuses one
 * instance, replacing data and rate on each capture before posting. toString prints only the data.
 */
package com.torlarex.dudu.music2.service.music;

import java.util.Arrays;

public class MSEventStateWaveFormData {
    byte[] data;
    int samplingRate;
    int rms;

    public int getRms() {
        return rms;
    }

    public byte[] getData() {
        return data;
    }

    public int getSamplingRate() {
        return samplingRate;
    }

    @Override
    public String toString() {
        return "MSEventStateWaveFormData{" +
                "data=" + Arrays.toString(data) +
                '}';
    }
}
