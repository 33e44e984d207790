/*
 * Immutable holder for one int, fixed when the object is constructed.
 */
package com.torlarex.dudu.music2.ui.misc;

public class ValueBox {
    private final int value;

    public ValueBox(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
