/*
 * Draws visualizer output into an off-screen bitmap that persists between frames, then copies it
 * onto the view. Each onDraw lets every registered renderer draw the current waveform and FFT data
 * into that bitmap. It then dims the whole bitmap so older frames fade, and draws the result at
 * the view origin. The bitmap is rebuilt whenever the view size changes.
 */
package com.torlarex.dudu.music2.common.view.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.torlarex.libs.duduSkin.view.SkinView;

import java.util.HashSet;
import java.util.Set;

public class VisualizerView extends SkinView {

    private byte[] waveform;
    private byte[] fft;

    /**
     * Renderers called on each frame; as a HashSet it gives them no fixed call order.
     */
    private Set<VisualizerRenderer> renderers;

    private Rect bounds;
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private Paint paint;
    private Paint multiplyPaint;
    private Matrix drawMatrix;

    /**
     * When set, the next frame washes the buffer with translucent white after the fade, then
     * resets the flag.
     */
    private boolean clearPending;

    public VisualizerView(Context context) {
        this(context, null, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        bounds = new Rect();
        initPaints();
    }

    private void initPaints() {
        waveform = null;
        fft = null;

        paint = new Paint();
        // White at alpha 122, drawn over the buffer with the default blend when clearPending is
        // set.
        paint.setColor(Color.argb(122, 255, 255, 255));

        multiplyPaint = new Paint();
        multiplyPaint.setColor(Color.argb(192, 255, 255, 255));
        // MULTIPLY with white at alpha 192 scales every pixel's color and alpha by about 192/255:
        // an opaque pixel drops to about 192, then about 144 on the next frame, so old drawings
        // fade out over several frames.
        multiplyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        drawMatrix = new Matrix();
        renderers = new HashSet();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());

        // Reallocate only when the size changed, recycling the old bitmap to free its pixels; the
        // canvas is dropped because it still targets the old bitmap.
        if (buffer == null || buffer.getWidth() != bounds.width() || buffer.getHeight() != bounds.height()) {
            if (buffer != null) {
                buffer.recycle();
            }

            buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bufferCanvas = null;
        }

        if (bufferCanvas == null) {
            bufferCanvas = new Canvas(buffer);
        }

        // Renderers draw into the persistent buffer, not the view canvas, so their output stays
        // until it fades; null data skips that pass.
        if (waveform != null) {
            for (VisualizerRenderer renderer : renderers) {
                renderer.drawWaveform(bufferCanvas, waveform, bounds);
            }
        }

        if (fft != null) {
            for (VisualizerRenderer renderer : renderers) {
                renderer.drawFft(bufferCanvas, fft, bounds);
            }
        }

        // Dimming after drawing means the newest frame is already faded once when it is shown.
        bufferCanvas.drawPaint(multiplyPaint);

        if (clearPending) {
            clearPending = false;
            bufferCanvas.drawPaint(paint);
        }

        // The untouched Matrix is the identity, so the buffer is drawn unscaled at the top-left.
        canvas.drawBitmap(buffer, drawMatrix, null);
    }


}
