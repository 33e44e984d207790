package com.torlarex.dudu.music2.common;

import android.util.Base64;

/**
 * Decodes the lyric service's downloads, which carry the lyric file Base64-encoded.
 */
public class DecodeUtil {
    public static byte[] decode(String content) {
        return Base64.decode(content, Base64.DEFAULT);
    }
}
