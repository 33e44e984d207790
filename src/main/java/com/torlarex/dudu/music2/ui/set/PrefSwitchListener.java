/*
 * Saves a SetView switch as a boolean under one preference key, then reports the saved value to
 * onPrefSaved. Only the value "1" counts as on.
 */
package com.torlarex.dudu.music2.ui.set;

import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.common.view.SetView;

/**
 * 通用开关项值变化监听器，将开关状态保存到对应的 SharedPreference key。
 */
public class PrefSwitchListener implements SetView.OnValueChangeListener {

    /**
     * The single key this instance writes to; each switch gets its own listener instance.
     */
    private final String prefKey;

    public PrefSwitchListener(String prefKey) {
        this.prefKey = prefKey;
    }

    @Override
    public void onValueChange(String value, String tag) {
        // "1".equals(value) is false for null or any other string, so those cases save false; the
        // tag is ignored.
        if ("1".equals(value)) {
            SharedPreUtil.saveBoolean(prefKey, true);
            onPrefSaved(true);
        } else {
            SharedPreUtil.saveBoolean(prefKey, false);
            onPrefSaved(false);
        }
    }

    /**
     * 保存后的回调（子类可选重写）
     */
    public void onPrefSaved(boolean newValue) {
    }
}
