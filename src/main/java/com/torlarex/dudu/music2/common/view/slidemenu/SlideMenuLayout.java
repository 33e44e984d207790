/*
 * Puts the content (first child) and menu (second child) in a frame and moves only the menu. While
 * closed, the menu is shifted right by its own width; while open, its shift is zero. onLayout
 * snaps it to the right position after each layout, and setOpen animates it there over 200 ms and
 * then notifies every listener. Both paths read the same open flag.
 */
package com.torlarex.dudu.music2.common.view.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Content (first child) with a right-hand menu (second child) that slides in over it from the
 * right edge.
 */
public class SlideMenuLayout extends FrameLayout {

    public interface OnSlideChangedListener {
        void onSlideChanged(SlideMenuLayout layout, boolean isLeftOpen, boolean isRightOpen);
    }

    private final List<OnSlideChangedListener> listeners = new ArrayList<>();
    private boolean open;

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View menu() {
        // Returns null when there are fewer than two children, and both placement paths check for
        // that.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menu() != null) {
            // Needed because the width is only known after layout: a closed menu 300 px wide sits
            // at translationX 300, fully past the right edge.
            menu().setTranslationX(open ? 0 : menu().getWidth());
        }
    }

    public void addOnSlideChangedListener(OnSlideChangedListener listener) {
        listeners.add(listener);
    }

    public void open() {
        setOpen(true);
    }

    public void toggle() {
        setOpen(!open);
    }

    private void setOpen(boolean open) {
        this.open = open;
        View menu = menu();
        if (menu != null) {
            menu.animate().translationX(open ? 0 : menu.getWidth()).setDuration(200).start();
        }
        for (OnSlideChangedListener listener : listeners) {
            // The left side is always reported closed, since only the right menu exists. Listeners
            // are called as the animation starts, not when it ends.
            listener.onSlideChanged(this, false, open);
        }
    }
}
