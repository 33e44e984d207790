/*
 * Reads the colours of an array resource into an int array and shows them as a five-column grid of
 * square swatches inside an AlertDialog. The chosen colour is kept in selected, which starts at
 * the preselected value. A tap stores the new colour and refreshes the grid so the mark moves. The
 * done button reports selected to the activity, which must implement ColorCallback. Every
 * dismissal, including the one after done, reports onColorChooserDismissed. The Builder collects
 * the options, and its show creates the chooser and displays it.
 */
package com.torlarex.libs.materialdialogs.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * A grid of colour swatches: the preselected one is marked, a tap selects one, and the done button
 * hands the selection to the activity's ColorCallback.
 */
public class ColorChooserDialog {

    public interface ColorCallback {
        void onColorSelection(ColorChooserDialog dialog, int selectedColor);

        void onColorChooserDismissed(ColorChooserDialog dialog);
    }

    private final Builder builder;
    /**
     * Holds a colour value, not a position, so every swatch of that exact colour is drawn as
     * selected.
     */
    private int selected;

    private ColorChooserDialog(Builder builder) {
        this.builder = builder;
        this.selected = builder.preselect;
    }

    public String getTag() {
        return builder.tag;
    }

    private void show(FragmentActivity activity) {
        // A ClassCastException is thrown here if the activity does not implement ColorCallback.
        ColorCallback callback = (ColorCallback) activity;
        TypedArray array = activity.getResources().obtainTypedArray(builder.colorsRes);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            // An index with no value reads as 0.
            colors[i] = array.getColor(i, 0);
        }
        // The colours are already copied into the int array, so the TypedArray can be recycled
        // before the dialog is built.
        array.recycle();
        // 48 dp in pixels; at density 3.0 each swatch is 144 px square.
        int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(activity);
        grid.setNumColumns(5);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return colors.length;
            }

            @Override
            public Object getItem(int position) {
                return colors[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, and its size, colour and scale are all set again, so
                // no state from its previous position carries over.
                View swatch = convertView != null ? convertView : new View(parent.getContext());
                swatch.setLayoutParams(new AbsListView.LayoutParams(size, size));
                swatch.setBackgroundColor(colors[position]);
                // The selected swatch is drawn smaller, so its neighbours' colour frames it.
                float scale = colors[position] == selected ? 0.6f : 1f;
                swatch.setScaleX(scale);
                swatch.setScaleY(scale);
                return swatch;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // Only the local choice changes; nothing reaches the callback until the done button.
            selected = colors[position];
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        });
        new AlertDialog.Builder(activity)
                .setTitle(builder.titleRes)
                .setView(grid)
                .setPositiveButton(builder.doneButton, (d, which) -> callback.onColorSelection(this, selected))
                .setNegativeButton(builder.cancelButton, null)
                .setOnDismissListener(d -> callback.onColorChooserDismissed(this))
                .show();
    }

    public static class Builder {
        private final int titleRes;
        private int colorsRes;
        private int doneButton = android.R.string.ok;
        private int cancelButton = android.R.string.cancel;
        private String tag;
        /**
         * Stays 0 when preselect is not called.
         */
        private int preselect;

        /**
         * The context is not kept.
         */
        public Builder(Context context, int titleRes) {
            this.titleRes = titleRes;
        }

        /** The colours of an array resource; sub-colours are not offered (the second argument). */
        public Builder customColors(int colorsArrayRes, int[][] subColors) {
            colorsRes = colorsArrayRes;
            return this;
        }

        public Builder doneButton(int textRes) {
            doneButton = textRes;
            return this;
        }

        public Builder cancelButton(int textRes) {
            cancelButton = textRes;
            return this;
        }

        /** Only the given colours can be chosen: custom input is not offered. */
        public Builder allowUserColorInput(boolean allow) {
            return this;
        }

        /**
         * Like allowUserColorInput, the flag is accepted and ignored.
         */
        public Builder allowUserColorInputAlpha(boolean allow) {
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder preselect(int color) {
            preselect = color;
            return this;
        }

        /** The activity must implement ColorCallback. */
        public ColorChooserDialog show(FragmentActivity activity) {
            ColorChooserDialog chooser = new ColorChooserDialog(this);
            chooser.show(activity);
            return chooser;
        }
    }
}
