package com.torlarex.dudu.commonBridge.warp.dcmusic.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 208. A visualizer frame: the waveform (ndata), the spectrum (data) and the sampling rate.
 */
public class S2CMusicFftData extends BaseWarp {
    private byte[] ndata;
    private byte[] data;
    private int samplingRate;

    public S2CMusicFftData() {
        super((short) 208);
    }

    public S2CMusicFftData setNdata(byte[] ndata) {
        this.ndata = ndata;
        return this;
    }

    public S2CMusicFftData setData(byte[] data) {
        this.data = data;
        return this;
    }

    public S2CMusicFftData setSamplingRate(int samplingRate) {
        this.samplingRate = samplingRate;
        return this;
    }
}
