/*
 * Parses LRC text into Line entries sorted by time and keeps the index of the line being sung in
 * current. onDraw spaces the lines lineHeight apart so that current sits at the vertical centre.
 * updateTime moves current along with the player's clock but is ignored during a drag. A drag
 * shifts the drawing by dragOffset and marks the line nearest the centre with its time and a rule.
 * On release, current jumps to that line only if the seek listener accepts its time.
 */
package com.torlarex.libs.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows an LRC lyric with the line of the current time in the middle. Dragging the lines shows the
 * time of the middle one; letting go asks the seek listener to play from there.
 */
public class LrcView extends View {

    public interface OnSeekListener {
        /** Returns true when the player took the new time. */
        boolean onSeek(long time);
    }

    /**
     * Matches [mm:ss], [mm:ss.xx] or [mm:ss:xx]; group 3, the fraction, may be absent.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?]");

    private static class Line implements Comparable<Line> {
        final long time;
        final String text;

        Line(long time, String text) {
            this.time = time;
            this.text = text;
        }

        @Override
        public int compareTo(Line o) {
            return Long.compare(time, o.time);
        }
    }

    private final List<Line> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = Color.GRAY;
    private int currentColor = Color.WHITE;
    private int timelineTextColor = Color.WHITE;
    private int current = 0;
    private float lineHeight;
    private float dragOffset;
    private float downY;
    private boolean dragging;
    private boolean seekEnabled;
    private OnSeekListener seekListener;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        lineHeight = 32 * density;
    }

    /**
     * Reads "[mm:ss.xx]text" lines; a line with several time tags is shown at each of them.
     */
    public void setLyric(String lyric) {
        lines.clear();
        current = 0;
        if (lyric != null) {
            // A byte order mark left at the start would hide the first line's time tag.
            for (String row : lyric.replace("\uFEFF", "").split("\\r?\\n")) {
                Matcher m = TIME.matcher(row);
                List<Long> times = new ArrayList<>();
                int end = 0;
                // Tags are taken only while each one starts where the previous one ended, so the
                // first gap or text stops the loop. For example, "[00:01.00][00:05.00]Hi" gives
                // times 1000 and 5000, both with the text "Hi". A row with no leading tag adds no
                // line.
                while (m.find() && m.start() == end) {
                    String fraction = m.group(3) == null ? "0" : m.group(3);
                    // Padding and then cutting to three digits turns the fraction into
                    // milliseconds whatever its length: "5" becomes "500", "45" becomes "450", and
                    // "123" stays "123".
                    long millis = Long.parseLong((fraction + "00").substring(0, 3));
                    // For example, [01:02.34] gives 60000 + 2000 + 340 = 62340 ms.
                    times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + millis);
                    end = m.end();
                }
                for (long time : times) {
                    lines.add(new Line(time, row.substring(end).trim()));
                }
            }
        }
        // Sorting places the copies from rows with several tags in time order, which lineAt's scan
        // relies on.
        Collections.sort(lines);
        invalidate();
    }

    /** Index of the last line that starts at or before the time. */
    private int lineAt(long time) {
        // Scans every line; a time before the first line gives 0, and so does an empty list.
        int index = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).time <= time) {
                index = i;
            }
        }
        return index;
    }

    public void updateTime(long time) {
        // While dragging, the player's time must not move current, because draggedLine and the
        // drawing measure from it.
        if (dragging || lines.isEmpty()) {
            return;
        }
        int line = lineAt(time);
        if (line != current) {
            current = line;
            invalidate();
        }
    }

    public void setCurrentColor(int color) {
        currentColor = color;
        invalidate();
    }

    public void setTimelineTextColor(int color) {
        timelineTextColor = color;
        invalidate();
    }

    public void setSeekListener(boolean enabled, OnSeekListener listener) {
        seekEnabled = enabled;
        seekListener = listener;
    }

    private int draggedLine() {
        // The pixel offset becomes a whole number of lines and is then clamped to the list. With
        // lineHeight 96 and offset 200, round(2.08) = 2 lines past current.
        int line = current + Math.round(dragOffset / lineHeight);
        return Math.max(0, Math.min(lines.size() - 1, line));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With seeking off or no lines, touches fall through to View's default handling.
        if (!seekEnabled || lines.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes the offset positive, which targets later lines.
                dragOffset = downY - event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The target is read before dragOffset is reset, because draggedLine depends on
                // it.
                int line = draggedLine();
                dragging = false;
                dragOffset = 0;
                // A cancelled gesture never seeks, and current changes only when the listener
                // returns true.
                if (event.getAction() == MotionEvent.ACTION_UP && seekListener != null
                        && seekListener.onSeek(lines.get(line).time)) {
                    current = line;
                }
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        int middle = draggedLine();
        for (int i = 0; i < lines.size(); i++) {
            float y = centerY + (i - current) * lineHeight - dragOffset;
            // Lines whose baseline is more than one lineHeight beyond either edge are not drawn.
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            paint.setColor(i == current ? currentColor : normalColor);
            canvas.drawText(lines.get(i).text, getWidth() / 2f, y, paint);
        }
        if (dragging && !lines.isEmpty()) {
            // Whole seconds feed the mm:ss label; for example, 62340 ms becomes 62 s, shown as
            // "01:02".
            long time = lines.get(middle).time / 1000;
            paint.setColor(timelineTextColor);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(String.format("%02d:%02d", time / 60, time % 60), 0, centerY, paint);
            // The lyric lines share this paint, so centre alignment is restored after the
            // left-aligned label.
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawLine(0, centerY, getWidth(), centerY, paint);
        }
    }
}
