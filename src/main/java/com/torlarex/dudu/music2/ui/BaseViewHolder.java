/*
 * Standalone view holder that wraps one cell view, caches its children by id in a SparseArray, and
 * offers chainable setters for text, images and backgrounds. Each setter fetches its view through
 * getView, so only the first lookup per id calls findViewById. It matches the holder nested in
 * BaseAdapterEx but has no model field or setTextAppearance, and BaseItemLoader takes the nested
 * type, not this one.
 */
package com.torlarex.dudu.music2.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder {
    private SparseArray<View> views;
    private View cell;
    public BaseViewHolder(View cell){
        this.cell=cell;
        this.views=new SparseArray<>();
    }
    public View getCell() {
        return cell;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = cell.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int resId, CharSequence text) {
        TextView txt = getView(resId);
        txt.setText(text);
        return this;
    }

    public BaseViewHolder setText(int resId, int textRes) {
        TextView txt = getView(resId);
        txt.setText(textRes);
        return this;
    }

    public BaseViewHolder setImageResource(int resId, int imageRes) {
        ImageView img = getView(resId);
        img.setImageResource(imageRes);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int resId, int color) {
        View cell = getView(resId);
        cell.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int resId, int bgRes) {
        View cell = getView(resId);
        cell.setBackgroundResource(bgRes);
        return this;
    }

    public BaseViewHolder setTextColor(int resId, int color) {
        TextView txt = getView(resId);
        txt.setTextColor(color);
        return this;
    }

    public BaseViewHolder setImageDrawable(int resId, Drawable drawable) {
        ImageView img = getView(resId);
        img.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setImageBitmap(int resId, Bitmap bitmap) {
        ImageView img = getView(resId);
        img.setImageBitmap(bitmap);
        return this;
    }
}
