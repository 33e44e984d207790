package com.torlarex.dudu.music2.common;

/**
 * Wraps one value so that Gson can store it in a list and read it back.
 */
public class MShell<T> {
    private T cell;

    public MShell(T cell) {
        this.cell = cell;
    }

    public T getCell() {
        return cell;
    }

    @Override
    public String toString() {
        return String.valueOf(cell);
    }
}
