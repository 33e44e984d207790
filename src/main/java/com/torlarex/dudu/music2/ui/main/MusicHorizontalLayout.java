/*
 * A horizontal scroll view that works as a two-position swipe row. Its first child must be a
 * LinearLayout, and each child of that layout is sized to half the view's inner width after
 * layout. When the finger lifts, the row snaps fully open or closed and reports the new state to
 * the listener, if one is set.
 */
package com.torlarex.dudu.music2.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class MusicHorizontalLayout extends HorizontalScrollView {

    private int itemWidth;
    /**
     * Starts closed and changes only when the finger lifts.
     */
    private boolean isClosed = true;

    private OnOpenChangedListener scrollListener;

    public MusicHorizontalLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int scrollX = getScrollX();
                // Past half an item the row opens: with an inner width of 1000 px, itemWidth is
                // 500, so lifting at scrollX 260 snaps to 500, while 240 snaps back to 0.
                if (scrollX > itemWidth / 2) {
                    this.smoothScrollTo(itemWidth, 0);
                    isClosed = false;
                } else {
                    this.smoothScrollTo(0, 0);
                    isClosed = true;
                }

                if (scrollListener != null) {
                    scrollListener.onOpenChanged(!isClosed);
                }
                // The lift is consumed, so the scroll view's own release handling, including a
                // fling, does not run; other actions keep normal scrolling.
                return true;

            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    public MusicHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);

        // Deferred with post so the width is read after the view has been measured, not as 0
        // inside the constructor.
        this.post(() -> {
            itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight())
                    / 2;

            LinearLayout wrapper = (LinearLayout) getChildAt(0);

            for (int i = 0; i < wrapper.getChildCount(); i++) {
                View child = wrapper.getChildAt(i);
                child.getLayoutParams().width = itemWidth;
                child.setLayoutParams(child.getLayoutParams());
            }
        });
    }

    public interface OnOpenChangedListener {
        void onOpenChanged(boolean opened);
    }
}
