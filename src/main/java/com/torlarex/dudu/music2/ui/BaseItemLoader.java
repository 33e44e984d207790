/*
 * Cell-filling callbacks for BaseAdapterEx: loadCell on item change, loadCellNow on every draw,
 * which is empty by default.
 */
package com.torlarex.dudu.music2.ui;

public interface BaseItemLoader<T> {
    void loadCell(BaseAdapterEx.BaseViewHolder baseViewHolder, T item, int position);
    default void loadCellNow(BaseAdapterEx.BaseViewHolder baseViewHolder, T item, int position){

    }
}
