/*
 * Generic list adapter that keeps its items in an ArrayList and fills reusable cell views inflated
 * from one layout resource. getView inflates a cell once and stores a BaseViewHolder in its tag.
 * It calls the subclass's loadCell only when that holder last showed a different item, then calls
 * loadCellNow every time. The holder caches child views by id, so repeated lookups skip
 * findViewById. The list mutators do not notify the view, so callers must call
 * notifyDataSetChanged after changing items.
 */
package com.torlarex.dudu.music2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapterEx<T> extends BaseAdapter implements BaseItemLoader<T> {
    protected Context context;
    protected LayoutInflater inflate;
    /**
     * Live backing list: getItems hands out this same list, so outside edits change what the
     * adapter shows.
     */
    protected List<T> items = new ArrayList<>();
    private int cellResId;

    public BaseAdapterEx(Context context, int cellResId) {
        this.context = context;
        this.inflate = LayoutInflater.from(context);
        this.cellResId = cellResId;
    }

    public void addItems(Collection<T> t) {
        // A null collection is skipped rather than added.
        if (t != null) {
            this.items.addAll(t);
        }
    }

    public void addItem(T t) {
        if (t != null) {
            this.items.add(t);
        }
    }

    public void remove(int index) {
        // An index at or past the end is ignored instead of throwing.
        if (index < this.items.size()) {
            this.items.remove(index);
        }
    }

    public int indexOf(T t) {
        return items.indexOf(t);
    }

    public void remove(T t) {
        this.items.remove(t);
    }

    public void remove(List<T> list) {
        this.items.removeAll(list);
    }

    public List<T> getItems() {
        return this.items;
    }

    public void clear() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so an item's id changes when items before it are inserted
        // or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        BaseViewHolder<T> holder = null;
        // With no recycled cell, inflate one without attaching it to the parent and keep its
        // holder in the tag; otherwise reuse the holder the tag already holds.
        if (convertView == null) {
            convertView = inflate.inflate(cellResId, viewGroup, false);
            holder = new BaseViewHolder<>(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        T t = items.get(i);
        // Only rebind the cell when it shows a different item
        if (!t.equals(holder.model)) {
            // For example, a cell recycled from item 3 to item 10 runs loadCell, while redrawing
            // item 10 skips it; because equals decides, an equal but distinct object also skips
            // it.
            loadCell(holder, t, i);
            holder.model = t;
        }

        // Runs on every getView call, for state that must be refreshed even when the item is
        // unchanged.
        loadCellNow(holder, t, i);
        return convertView;
    }

    public static class BaseViewHolder<T> {
        /**
         * Item last passed to loadCell for this cell; null until the first bind.
         */
        protected T model;
        private SparseArray<View> views;
        private View cell;

        BaseViewHolder(View cell) {
            this.cell = cell;
            this.views = new SparseArray<>();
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

        public View getCell() {
            return cell;
        }

        /**
         * Each setter returns this so calls can be chained on one holder.
         */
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

        @SuppressWarnings("deprecation")
        public BaseViewHolder setTextAppearance(Context context, int resId, int appearance) {
            TextView txt = getView(resId);
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                txt.setTextAppearance(appearance);
            }else {
                txt.setTextAppearance(context,appearance);
            }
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
}
