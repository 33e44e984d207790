/*
 * Implemented by anything that re-reads its colours when the skin changes.
 */
package com.torlarex.libs.duduSkin;

public interface Skinnable {
    void applySkin();
}
