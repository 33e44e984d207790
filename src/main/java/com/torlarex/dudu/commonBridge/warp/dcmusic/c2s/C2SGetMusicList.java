package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 103. The request for the play list; answered with C2SGetMusicListRes.
 */
public class C2SGetMusicList extends BaseWarp {
    public C2SGetMusicList() {
        super((short) 103);
    }
}
