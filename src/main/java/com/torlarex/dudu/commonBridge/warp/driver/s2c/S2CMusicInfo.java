/*
 * Holds two strings, title and zuozhe, both null until their setters run, with the fixed short
 * 0xD0 passed to BaseWarp.
 */
package com.torlarex.dudu.commonBridge.warp.driver.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CMusicInfo extends BaseWarp {
    private String title;
    private String zuozhe;

    public S2CMusicInfo() {
        super((short) 0xD0);
    }

    public String getTitle() {
        return title;
    }

    public String getZuozhe() {
        return zuozhe;
    }

    /**
     * Setters store whatever they are given and return this, so both fields can be set in one
     * chain.
     */
    public S2CMusicInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public S2CMusicInfo setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
        return this;
    }
}
