/*
 * Draws its icon from the running flag each time onDraw runs. setRunning stores the flag and
 * invalidates, so the next draw changes shape. Every coordinate is a fraction of the view's
 * current width or height, so the icon scales with the view.
 */
package com.torlarex.dudu.music2.common.view.playpause;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The play/pause button's face: two bars while the player runs, a triangle while it does not.
 */
public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setRunning(boolean running) {
        this.running = running;
        // Without this redraw request the old shape would stay on screen until something else
        // invalidated the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (running) {
            // Two bars, each 15% of the width, span 30–45% and 55–70% across and 25–75% down.
            canvas.drawRect(w * 0.3f, h * 0.25f, w * 0.45f, h * 0.75f, paint);
            canvas.drawRect(w * 0.55f, h * 0.25f, w * 0.7f, h * 0.75f, paint);
        } else {
            Path triangle = new Path();
            // The triangle points right: its base is at 35% of the width and its tip at 75% of the
            // width, half way down.
            triangle.moveTo(w * 0.35f, h * 0.25f);
            triangle.lineTo(w * 0.75f, h * 0.5f);
            triangle.lineTo(w * 0.35f, h * 0.75f);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }
}
