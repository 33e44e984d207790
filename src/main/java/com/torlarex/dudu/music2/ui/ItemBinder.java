/*
 * Row hooks for ItemAdapter: preBind on item change, bindItem on every bind.
 */
package com.torlarex.dudu.music2.ui;

public interface ItemBinder<T> {
  void preBind(ItemAdapter.ViewHolder<?> holder, T item, int position);

  void bindItem(ItemAdapter.ViewHolder<?> holder, T item, int position);
}
