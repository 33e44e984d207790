/*
 * One Context's listeners, held weakly, plus the skin name last applied to them, which loadSkin
 * compares to skip groups already up to date.
 */
package com.torlarex.libs.duduSkin;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 这个类是使用线程安全的
class SkinMonitorObj {
    List<WeakReference<SkinSupportable>> views = new CopyOnWriteArrayList<>();
    String nowSkinName;

    public SkinMonitorObj() {
    }
}
