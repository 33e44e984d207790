/*
 * Carries a list of Music entries, each an int and two strings, in a BaseWarp message built with
 * the fixed code 106. Every setter returns this, so a list and its entries can be filled in one
 * chained expression.
 */
package com.torlarex.dudu.commonBridge.warp.dcmusic.c2s;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;

import java.util.List;

public class OldResMusicList extends BaseWarp {

    private List<Music> musics;

    public OldResMusicList setMusics(List<Music> musics) {
        this.musics = musics;
        return this;
    }

    public OldResMusicList() {
        super((short) 106);
    }

    public List<Music> getMusics() {
        return musics;
    }

    public static class Music{
        /**
         * Fields start at 0 and empty strings, so the getters return non-null text unless a setter
         * was given null.
         */
        private int i = 0;//id
        private String t = "";//title 标题
        private String a = "";//artist 歌手

        public Music setA(String a) {
            this.a = a;
            return this;
        }

        public Music setI(int i) {
            this.i = i;
            return this;
        }

        public Music setT(String t) {
            this.t = t;
            return this;
        }

        @Override
        public String toString() {
            // Reads through the getters, so the output always matches what the getters return.
            return "OldResMusicList.Music(i=" + this.getI() + ", t=" + this.getT() + ", a=" + this.getA() + ")";
        }

        public int getI() {
            return i;
        }

        public String getT() {
            return t;
        }

        public String getA() {
            return a;
        }
    }
}
