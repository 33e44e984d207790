/*
 * Per-context list of weakly held skin observers, plus the skin name last applied to them.
 */
package com.torlarex.libs.duduSkin;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ContextSkinHolder {
    List<WeakReference<Skinnable>> observers;
    String skinName;
    public ContextSkinHolder() {
        this.observers = new CopyOnWriteArrayList<>();
    }
}
