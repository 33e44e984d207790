/*
 * Sends the skin-state broadcast as an implicit Intent with the DUDU_ACTION_SKIN_STATE action. The
 * day or night value travels as an int extra stored under DUDU_ACTION_SKIN_STATE_TYPE.
 */
package com.torlarex.dudu.commonLib.broadcast;

import android.content.Context;
import android.content.Intent;

public class CommonBroadcast {

    /**
     * 获取当前主题
     */
    public static final String DUDU_ACTION_REQUEST_SKIN_STATE = "DUDU_ACTION_REQUEST_SKIN_STATE";

    /**
     * 主题变更广播
     */
    public static final String DUDU_ACTION_SKIN_STATE = "DUDU_ACTION_SKIN_STATE";
    public static final String DUDU_ACTION_SKIN_STATE_TYPE = "DUDU_ACTION_SKIN_STATE_TYPE";
    public static final int DUDU_ACTION_SKIN_STATE_TYPE_DAY = 0;
    public static final int DUDU_ACTION_SKIN_STATE_TYPE_NIGHT = 1;

    public static void sendSkinChange(Context context, int type){
        // Any value other than 1 is sent as day. For example, type 7 goes out as 0, so receivers
        // only ever see 0 or 1.
        if(type != DUDU_ACTION_SKIN_STATE_TYPE_NIGHT){
            type = DUDU_ACTION_SKIN_STATE_TYPE_DAY;
        }
        Intent intent = new Intent();
        intent.setAction(DUDU_ACTION_SKIN_STATE);
        intent.putExtra(DUDU_ACTION_SKIN_STATE_TYPE, type);
        context.sendBroadcast(intent);
    }
}
