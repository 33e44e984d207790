/*
 * Toolbar whose background and title colours follow the current skin. It registers with
 * SkinManager when attached to a window and unregisters before detaching, so the manager holds it
 * only while it is on screen. Each applySkin call reads skin_bar and skin_bar_text afresh.
 */
package com.torlarex.libs.duduSkin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.torlarex.dudu.music2.R;
import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.duduSkin.Skinnable;

/**
 * A toolbar in the skin's bar colours, re-coloured by SkinManager while it is attached to a window.
 */
public class SkinToolbar extends Toolbar implements Skinnable {
    public SkinToolbar(Context context) {
        super(context);
    }

    public SkinToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the superclass detaches keeps SkinManager from re-colouring a
        // toolbar that is leaving its window.
        SkinManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applySkin() {
        setBackgroundColor(SkinManager.getInstance().getColor(R.color.skin_bar));
        setTitleTextColor(SkinManager.getInstance().getColor(R.color.skin_bar_text));
    }
}
