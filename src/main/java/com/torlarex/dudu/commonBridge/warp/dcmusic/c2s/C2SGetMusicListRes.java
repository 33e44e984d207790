package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import java.util.List;

/**
 * Message 104, the reply to C2SGetMusicList: the play list, each song with its index, which
 * C2SPlayMusic can send back.
 */
public class C2SGetMusicListRes extends BaseWarp {
    private List<Music> musics;

    public C2SGetMusicListRes() {
        super((short) 104);
    }

    public C2SGetMusicListRes setMusics(List<Music> musics) {
        this.musics = musics;
        return this;
    }

    public static class Music {
        private int index;
        private int total;
        private String title;
        private String zuozhe;
        private String path;

        public Music setIndex(int index) {
            this.index = index;
            return this;
        }

        public Music setTotal(int total) {
            this.total = total;
            return this;
        }

        public Music setTitle(String title) {
            this.title = title;
            return this;
        }

        public Music setZuozhe(String zuozhe) {
            this.zuozhe = zuozhe;
            return this;
        }

        public Music setPath(String path) {
            this.path = path;
            return this;
        }
    }
}
