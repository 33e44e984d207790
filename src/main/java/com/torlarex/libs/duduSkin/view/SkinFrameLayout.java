/*
 * Frame layout whose background colour follows the current skin. It registers with SkinManager
 * when attached to a window and unregisters before detaching, so the manager holds it only while
 * it is on screen. Each applySkin call reads skin_background afresh through SkinManager.
 */
package com.torlarex.libs.duduSkin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torlarex.dudu.music2.R;
import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.duduSkin.Skinnable;

/**
 * A FrameLayout on the skin's background colour, re-coloured by SkinManager while it is attached to a window.
 */
public class SkinFrameLayout extends FrameLayout implements Skinnable {
    public SkinFrameLayout(Context context) {
        super(context);
    }

    public SkinFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass detaches keeps SkinManager from re-colouring a view
        // that is leaving its window.
        SkinManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applySkin() {
        setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_background));
    }
}
