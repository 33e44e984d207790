/*
 * Message under code 204 that pairs a key with an lrc string; it uses the same key field name as
 * the code-102 C2SGetMusicLrcReq.
 */
package com.torlarex.dudu.commonBridge.warp.ex.s2c;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

public class S2CGetMusicLrcLoaded extends BaseWarp {
    private String key;
    private String lrc;

    public S2CGetMusicLrcLoaded() {
        super((short) 204);
    }

    public String getKey() {
        return key;
    }

    public String getLrc() {
        return lrc;
    }

    public S2CGetMusicLrcLoaded setKey(String key) {
        this.key = key;
        return this;
    }

    public S2CGetMusicLrcLoaded setLrc(String lrc) {
        this.lrc = lrc;
        return this;
    }
}
