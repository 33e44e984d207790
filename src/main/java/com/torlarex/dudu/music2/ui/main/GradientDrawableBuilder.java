/*
 * Collects drawable settings through chained setters and turns them into a new GradientDrawable in
 * build. Each build call makes a fresh drawable from the current field values, so one builder can
 * produce several.
 */
package com.torlarex.dudu.music2.ui.main;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class GradientDrawableBuilder {
    private int width = 0;
    private int height = 0;
    private int shape = GradientDrawable.RECTANGLE;
    /**
     * Multiplier on the color's own alpha channel, applied in build; 1 keeps it unchanged.
     */
    private float alpha = 1;
    private int color = 0xFFFFFFFF;
    private float cornerRadius = 0;
    private int strokeWidth = 0;
    private int strokeColor = Color.WHITE;

    public GradientDrawableBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public GradientDrawableBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public GradientDrawableBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(withAlpha(color, alpha));
        gradientDrawable.setShape(shape);
        // A zero radius, stroke width or size counts as not set, and the matching call is skipped.
        if (cornerRadius > 0) {
            gradientDrawable.setCornerRadius(cornerRadius);
        }

        if (strokeWidth > 0) {
            gradientDrawable.setStroke(strokeWidth, strokeColor);
        }
        // Size is set only when both sides are positive; PlayingFragment passes 4 dp by 10 dp for
        // its seek-bar thumb.
        if (width > 0 && height > 0) {

            gradientDrawable.setSize(width, height);
        }
        return gradientDrawable;
    }

    /**
     * Scales the alpha channel and keeps red, green and blue: 0x80FF0000 with 0.5 gives alpha
     * round(128 × 0.5) = 64, so 0x40FF0000.
     */
    private static int withAlpha(int color, float alpha) {
        return Color.argb(Math.round(Color.alpha(color) * alpha), Color.red(color),
                Color.green(color), Color.blue(color));
    }
}
