/*
 * Holds a cover described by an int type and a String msg, both set through chained setters.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicCover extends BaseWarp {
    //0 自定义 ， 1 图片链接
    private int type;
    /**
     * msg is stored as given; nothing here checks that it matches type.
     */
    private String msg;

    public S2CMusicCover() {
        super((short) 0xD1);
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public S2CMusicCover setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public S2CMusicCover setType(int type) {
        this.type = type;
        return this;
    }
}
