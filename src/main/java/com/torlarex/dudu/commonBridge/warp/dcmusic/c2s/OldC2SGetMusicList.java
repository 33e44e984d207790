package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

/**
 * Message 101. The older request for the play list; answered with OldResMusicList.
 */
public class OldC2SGetMusicList extends BaseWarp {
    public OldC2SGetMusicList() {
        super((short) 101);
    }
}
