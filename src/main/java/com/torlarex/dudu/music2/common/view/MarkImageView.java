package com.torlarex.dudu.music2.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that carries a mark, such as the path of the song whose cover it is loading.
 */
public class MarkImageView extends AppCompatImageView {
    private String mark;

    public MarkImageView(Context context) {
        super(context);
    }

    public MarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view only stores the mark; it never reads the mark back itself, so checking it is up to
     * the caller.
     */
    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }
}
