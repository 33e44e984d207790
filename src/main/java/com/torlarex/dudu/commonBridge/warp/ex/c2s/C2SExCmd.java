/*
 * Message under code 103 that carries one integer command value, excmd; the setter returns this so
 * calls can be chained.
 */
package com.torlarex.dudu.commonBridge.warp.ex.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class C2SExCmd extends BaseWarp {
    private int excmd;

    public C2SExCmd() {
        super((short) 103);
    }

    public int getExcmd() {
        return excmd;
    }

    public C2SExCmd setExcmd(int excmd) {
        this.excmd = excmd;
        return this;
    }
}
