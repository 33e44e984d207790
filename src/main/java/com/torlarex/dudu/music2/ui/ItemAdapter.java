/*
 * List adapter that inflates one layout per row and keeps a ViewHolder in each row view's tag. For
 * each row, getView calls preBind only when the holder last showed a different item, and then
 * calls bindItem every time; bindItem defaults to ItemBinders.dispatchBind. Changes to items are
 * not announced, so callers must call notifyDataSetChanged themselves.
 */
package com.torlarex.dudu.music2.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ItemAdapter<T> extends BaseAdapter implements ItemBinder<T> {
  protected List<T> items = new ArrayList<>();
  protected Context context;
  protected LayoutInflater inflater;
  private final int layoutId;

  public ItemAdapter(Context context, int layoutId) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.layoutId = layoutId;
  }

  public void addAll(Collection<T> data) {
    if (data != null) {
      this.items.addAll(data);
    }
  }

  public void removeItem(T item) {
    this.items.remove(item);
  }

  @Override public int getCount() {
    return items.size();
  }

  @Override public T getItem(int position) {
    return items.get(position);
  }

  /**
   * The row position doubles as the id, so ids shift when an item is removed.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder<T> holder;
    if (convertView == null) {
      convertView = inflater.inflate(layoutId, parent, false);
      holder = new ViewHolder<T>(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder<T>) convertView.getTag();
    }
    T item = items.get(position);
    // The check uses equals. A recycled view that shows an equal item again skips preBind, while a
    // view reused for a different item runs it.
    if (!item.equals(holder.boundItem)) {
      preBind(holder, item, position);
      holder.boundItem = item;
    }
    bindItem(holder, item, position);
    return convertView;
  }

  public int indexOf(T item) {
    return items.indexOf(item);
  }

  /**
   * Returns the live list, so edits made through it change the adapter's data.
   */
  public List<T> getItems() {
    return items;
  }

  public void clear(){
    items.clear();
  }

  /**
   * Does nothing unless a subclass binds its rows once per item.
   */
  @Override public void preBind(ViewHolder<?> holder, T item, int position) {
  }

  @Override public void bindItem(ViewHolder<?> holder, T item, int position) {
    ItemBinders.dispatchBind(this, holder, item, position);
  }

  public static class ViewHolder<T> {
    private View itemView;
    private SparseArray<View> views;
    protected T boundItem;

    ViewHolder(View itemView) {
      this.itemView = itemView;
      this.views = new SparseArray<>();
    }

    /**
     * The view at id must be a TextView, or the cast throws ClassCastException.
     */
    public ViewHolder<?> setText(int id, CharSequence text) {
      ((TextView) findView(id)).setText(text);
      return this;
    }

    public ViewHolder<?> setTextColor(int id, int color) {
      ((TextView) findView(id)).setTextColor(color);
      return this;
    }

    /**
     * Each id is looked up once per holder and then served from the SparseArray cache.
     */
    @SuppressWarnings("unchecked") public <T extends View> T findView(int id) {
      View view = views.get(id);
      if (view == null) {
        view = itemView.findViewById(id);
        views.put(id, view);
      }
      return (T) view;
    }
  }
}
