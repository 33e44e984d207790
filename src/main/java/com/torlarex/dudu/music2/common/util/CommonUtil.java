package com.torlarex.dudu.music2.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small null-safe checks and file helpers shared across the app.
 */
public class CommonUtil {

    public static boolean equals(Object a, Object b) {
        // Two nulls are equal; null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Here "null" means null or empty; whitespace-only text counts as not null.
     */
    public static boolean isNull(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotNull(CharSequence text) {
        return !isNull(text);
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints bytes unsigned: 10 gives "0a" and -1 gives
                // "ff", so the result is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the bitmap as PNG to the path, creating its folder.
     */
    public static void bitmapToFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        // The mkdirs result is not checked; if the folder is missing, opening the stream throws
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        // The stream is closed even when compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
