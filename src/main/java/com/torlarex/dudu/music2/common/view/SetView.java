/*
 * Builds a settings row in code from two XML attributes. The title is a skinned text view that
 * takes the spare width. The switch is shown only when the row is checkable. Each switch change
 * goes to the single listener as "1" or "0", together with the row's tag as a string.
 */
package com.torlarex.dudu.music2.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.torlarex.libs.duduSkin.view.SkinTextView;

/**
 * A settings row: its title (android:text) and, when android:checkable is true, a switch whose
 * changes are reported as "1" (on) or "0" (off) with the row's tag.
 */
public class SetView extends LinearLayout {

    public interface OnValueChangeListener {
        void onValueChange(String value, String tag);
    }

    private final SwitchCompat switchView;
    private OnValueChangeListener listener;

    public SetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Index 0 reads android:text and index 1 reads android:checkable, matching the order of
        // this array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.checkable});
        SkinTextView title = new SkinTextView(context);
        title.setText(a.getText(0));
        title.setTextSize(16);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchView = new SwitchCompat(context);
        // The switch is created in every case, so setChecked still works on a row that isn't
        // checkable. It is only added to the layout, and only gets a click target, when checkable
        // is true.
        if (a.getBoolean(1, false)) {
            addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // A tap anywhere on the row flips the switch, which in turn fires the checked-change
            // listener set below.
            setOnClickListener(v -> switchView.toggle());
        }
        a.recycle();
        // CompoundButton calls this for setChecked as well as for taps, so a listener attached
        // before setChecked also hears the change made in code.
        switchView.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                // A null tag is passed on as null rather than as the text "null".
                listener.onValueChange(checked ? "1" : "0", getTag() == null ? null : getTag().toString());
            }
        });
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
