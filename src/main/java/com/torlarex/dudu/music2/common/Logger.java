package com.torlarex.dudu.music2.common;

import android.util.Log;

/**
 * Logcat under a tag taken from the caller: a class, an object's class, or a string.
 */
public class Logger {
    private static String tag(Object tag) {
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        return tag == null ? "Logger" : tag.getClass().getSimpleName();
    }

    public static void log(Object tag, Object msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void debug(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }
}
