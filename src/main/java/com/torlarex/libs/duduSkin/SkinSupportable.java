/*
 * Callback each listener implements; DuduSkin calls it on registration and after each skin load.
 */
package com.torlarex.libs.duduSkin;

public interface SkinSupportable {
    // 换肤
    void changeSkin();
}
