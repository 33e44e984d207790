package com.torlarex.dudu.music2.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers for building request URLs.
 */
public class HttpUtil {
    /**
     * The text URL-encoded as UTF-8 (a space becomes "+").
     */
    public static String getURLEncoderString(String text) {
        try {
            // This is form encoding: "a b&c" becomes "a+b%26c", not "a%20b%26c". Every JVM
            // supports UTF-8.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
