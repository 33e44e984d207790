package com.torlarex.dudu.music2.common.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps as text, for messages that carry an image.
 */
public class BitmapBase64Util {
    /**
     * The bitmap as a PNG file, Base64-encoded on one line.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP leaves out line breaks, so the text fits in one field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
