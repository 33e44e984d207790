/*
 * Converts dip to pixels by screen density, rounded to nearest: 10 dip at density 2.75 gives (int)
 * 28.0 = 28.
 */
package com.torlarex.dudu.music2.common.util;

import android.content.Context;

/**
 * Unit conversions for view sizes.
 */
public class ViewUtils {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
