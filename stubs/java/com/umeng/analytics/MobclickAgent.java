/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which cannot be had here: it only records
 * the calls that the app makes to it.
 */
package com.umeng.analytics;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> CALLS = new ArrayList<>();

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        CALLS.add("setPageCollectionMode " + mode);
    }
}
