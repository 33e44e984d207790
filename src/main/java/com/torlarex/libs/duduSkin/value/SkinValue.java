package com.torlarex.libs.duduSkin.value;

/**
 * A colour value that a skin provider gives directly, in place of a resource lookup.
 */
public interface SkinValue {
    /**
     * A packed colour int, as Android colour setters take.
     */
    int getValue();
}
