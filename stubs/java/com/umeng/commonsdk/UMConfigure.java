/*
 * Stand-in for the Umeng analytics SDK's UMConfigure, which cannot be had here: it only records
 * the calls that the app makes to it.
 */
package com.umeng.commonsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMConfigure {
    public static final List<String> CALLS = new ArrayList<>();

    /**
     * The context and the push secret are not recorded, so a test cannot check them.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        CALLS.add("init " + appKey + " " + channel + " " + deviceType);
    }
}
