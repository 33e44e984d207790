/*
 * Keeps an in-memory day/night flag and applies the matching skin mark, read from shared
 * preferences with a built-in fallback, through SkinManager.
 */
package com.torlarex.dudu.music2.common;

import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.libs.duduSkin.SkinManager;

public class SkinUtil {

    /**
     * Not persisted here, so it starts false in each new process until setNight is called.
     */
    private static boolean night = false;

    public static boolean isNight() {
        return night;
    }

    public static void setNight(boolean night) {
        SkinUtil.night = night;
        refreshSkin();
    }

    public static void refreshSkin(){
        if (!night){
            String skinMark = SharedPreUtil.getString(Constants.SDATA_NOW_SKIN, MySkinLoader.DEFAULT_MARK);
            SkinManager.getInstance().changeSkin(skinMark);
        }else{
            String skinMark = SharedPreUtil.getString(Constants.SDATA_NIGHT_SKIN, MySkinLoader.NIGHT_MARK);
            SkinManager.getInstance().changeSkin(skinMark);
        }
    }

}
