package com.torlarex.dudu.music2.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view of the settings screen's theme swatches.
 */
public class NiceImageView extends AppCompatImageView {
    /**
     * Adds no behaviour to AppCompatImageView; only the two constructors are declared.
     */
    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
