package com.torlarex.dudu.music2.ui;

/**
 * Holds the bind hook that ItemAdapter.bindItem calls.
 */
public final class ItemBinders {
  // Default bind hook used by ItemAdapter; does nothing.
  public static void dispatchBind(ItemBinder binder, ItemAdapter.ViewHolder holder, Object item, int position) {
  }
}
