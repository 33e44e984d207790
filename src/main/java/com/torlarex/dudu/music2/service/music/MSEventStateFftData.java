/*
 * Event holding FFT bytes; MusicManage reuses one instance per visualizer, replacing data on each
 * FFT capture before posting it.
 */
package com.torlarex.dudu.music2.service.music;

import java.util.Arrays;

public class MSEventStateFftData {
    byte[] data;

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MSEventStateFftData{" +
                "data=" + Arrays.toString(data) +
                '}';
    }
}
