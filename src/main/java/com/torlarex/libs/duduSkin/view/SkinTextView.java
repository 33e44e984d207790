/*
 * Text view whose text colour follows the current skin. It registers with SkinManager when
 * attached to a window and unregisters before detaching, so the manager holds it only while it is
 * on screen. Each applySkin call reads skin_text1 afresh through SkinManager.
 */
package com.torlarex.libs.duduSkin.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torlarex.dudu.music2.R;
import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.duduSkin.Skinnable;

/**
 * Text in the skin's text colour, re-coloured by SkinManager while it is attached to a window.
 */
public class SkinTextView extends AppCompatTextView implements Skinnable {
    public SkinTextView(Context context) {
        super(context);
    }

    public SkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setTextColor(SkinManager.getInstance().getColor(R.color.skin_text1));
    }
}
