/*
 * Message under code 104 that carries a single string, clazz, set through a chained setter that
 * returns this.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SKillApp extends BaseWarp {

    private String clazz;

    public C2SKillApp() {
        super((short) 104);
    }

    public String getClazz() {
        return clazz;
    }

    public C2SKillApp setClazz(String clazz) {
        this.clazz = clazz;
        return this;
    }
}
