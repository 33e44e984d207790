package com.torlarex.dudu.music2.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

/**
 * A card that stays square: its side is the smaller of the width and height it is given.
 */
public class AutoFitSquareCardView extends CardView {
    public AutoFitSquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // A height of 0, as an unbounded parent can pass, falls back to the width. A 300×500 offer
        // gives a 300 px square.
        int side = height == 0 ? width : Math.min(width, height);
        // Both specs are EXACTLY so the card cannot grow past the square side.
        int spec = View.MeasureSpec.makeMeasureSpec(side, View.MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
    }
}
