package com.torlarex.dudu.music2.common.theme;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.duduSkin.Skinnable;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of index letters beside a list: touching a letter reports it and shows it large in the
 * overlay text view while the finger is down.
 */
public class SkinSideBar extends View implements Skinnable {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always a private copy; see setIndexText.
     */
    private List<String> letters = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    private TextView overlay;
    /**
     * 0 means no colour has been set, and applySkin then leaves the paint's colour alone.
     */
    private int textColorRes;
    /**
     * -1 while no finger is down, so the first letter of a press is always reported.
     */
    private int touched = -1;

    public SkinSideBar(Context context) {
        super(context);
    }

    public SkinSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndexText(List<String> letters) {
        // Copied so later changes to the caller's list do not reach the drawing or touch code.
        this.letters = new ArrayList<>(letters);
        invalidate();
    }

    public void setTextColorResource(int colorRes) {
        textColorRes = colorRes;
        applySkin();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView overlay) {
        this.overlay = overlay;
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
        if (textColorRes != 0) {
            paint.setColor(SkinManager.getInstance().getColor(textColorRes));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice of the height, e.g. 540 px for 27 letters gives 20 px
        // cells.
        float cell = (float) getHeight() / letters.size();
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < letters.size(); i++) {
            // The baseline sits at 0.8 of each cell: in 20 px cells the first letter's baseline is
            // at 16 px.
            canvas.drawText(letters.get(i).toUpperCase(), getWidth() / 2f, cell * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            // With no letters, touches are not consumed and go to the views beneath.
            return false;
        }
        // The finger can drag above or below the view, so the index is clamped. For example, y =
        // 250 of 540 px with 27 letters gives 12.5, which becomes 12.
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting lets the next press report its letter even if it is the same one.
            touched = -1;
            if (overlay != null) {
                overlay.setVisibility(GONE);
            }
            return true;
        }
        // Only a change of letter is reported, so moving within one cell fires nothing.
        if (index != touched) {
            touched = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letters.get(index));
            }
            if (overlay != null) {
                overlay.setText(letters.get(index).toUpperCase());
                overlay.setVisibility(VISIBLE);
            }
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }
}
