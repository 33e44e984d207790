/*
 * Base for visualizer drawers: the final draw methods make sure the shared point arrays are large
 * enough, then hand the data to the subclass hooks that draw it.
 */
package com.torlarex.dudu.music2.common.view.visualizer;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class VisualizerRenderer {
    protected float[] waveformPoints;
    protected float[] fftPoints;

    public final void drawFft(Canvas canvas, byte[] fft, Rect bounds) {
        // The array holds four floats per input byte and only grows, so one array is reused across
        // frames; e.g. a 1024-byte FFT needs 4096 floats.
        if (fftPoints == null || fftPoints.length < fft.length * 4)
            fftPoints = new float[fft.length * 4];

        onDrawFft(canvas, fft, bounds);
    }

    public final void drawWaveform(Canvas canvas, byte[] waveform, Rect bounds) {
        if (waveformPoints == null || waveformPoints.length < waveform.length * 4)
            waveformPoints = new float[waveform.length * 4];

        onDrawWaveform(canvas, waveform, bounds);
    }

    public abstract void onDrawFft(Canvas canvas, byte[] fft, Rect bounds);

    public abstract void onDrawWaveform(Canvas canvas, byte[] waveform, Rect bounds);
}
