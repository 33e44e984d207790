/*
 * Registers with the skin manager while attached to a window and unregisters on detach. In
 * between, applySkin reads the skin colour for the stored resource id and sets it as the image's
 * colour filter. setColorFilterResource stores the id and tints at once, so the view needs no skin
 * change to show its first colour.
 */
package com.torlarex.dudu.music2.common.view.skin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.duduSkin.Skinnable;

/**
 * An image view tinted with a skin colour, re-tinted on each skin change.
 */
public class ColorFilterImageView extends AppCompatImageView implements Skinnable {
    /**
     * Zero means no colour has been set, and applySkin then leaves the image untinted.
     */
    private int colorRes;

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorFilterResource(int colorRes) {
        this.colorRes = colorRes;
        applySkin();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinManager.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applySkin() {
        // Skips the tint while no resource id is set, so a registered view without a colour is
        // left as it is.
        if (colorRes != 0) {
            setColorFilter(SkinManager.getInstance().getColor(colorRes));
        }
    }
}
