/*
 * Builds relative request paths for the common server endpoints by putting values into bracketed
 * placeholders in fixed templates. It then hands each path to ServerRequest.get, which prepends
 * the base URL, sends the request asynchronously and returns the OkHttp Call. getUpdate parses the
 * reply into AppUpdateResponse for its callback. action passes no callback, so its reply is only
 * logged.
 */
package com.torlarex.dudu.commonLib.repertory;

import com.torlarex.dudu.commonLib.repertory.response.AppUpdateResponse;

import okhttp3.Call;

public class CAppCommonService {
    /**
     * api/capp/common/action/${DEVICE_NAME}/${DEVICE_ID}/${APP_TYPE}/${VERSION}
     */
    private static final String ACTION = "api/capp/common/action/[DEVICE_NAME]/[DEVICE_ID]/[APP_TYPE]/[VERSION]";
    private static final String ACTION_DEVICE_NAME = "[DEVICE_NAME]";
    private static final String ACTION_DEVICE_ID = "[DEVICE_ID]";
    private static final String ACTION_APP_TYPE = "[APP_TYPE]";
    private static final String ACTION_VERSION = "[VERSION]";


    /**
     * 动作行为
     * @param deviceName 设备名
     * @param deviceId 设备Id
     * @param appType APP_TYPE
     * @param version 版本号
     */
    public static Call action(String deviceName, String deviceId, int appType, int version){
        // Each replace swaps every occurrence of its placeholder. A null deviceName or deviceId
        // makes String.replace throw NullPointerException before any request is made. Numbers
        // become decimal text, e.g. appType 4 and version 12 fill the last two segments as 4/12.
        return ServerRequest.get(ACTION
                        .replace(ACTION_DEVICE_NAME, deviceName)
                        .replace(ACTION_DEVICE_ID, deviceId)
                        .replace(ACTION_APP_TYPE, appType+"")
                        .replace(ACTION_VERSION, version+""),
                Object.class,null);
    }

    /**
     * api/capp/common/getUpdate/${type}/${app_type}
     */
    private static final String GET_APP_UPDATE = "api/capp/common/getUpdate/[TYPE]/[APP_TYPE]";
    private static final String GET_APP_UPDATE_TYPE = "[TYPE]";
    /**
     * 调试版本
     */
    public static final int UPDATE_TYPE_DEBUG = 1;
    /**
     * 正式版本
     */
    public static final int UPDATE_TYPE_RELEASE = 2;

    /**
     * Uses the same placeholder text as ACTION_APP_TYPE; callers pass one of the APP_TYPE_
     * constants below for it.
     */
    private static final String GET_APP_UPDATE_APP_TYPE = "[APP_TYPE]";

    /**
     * Launcher App
     */
    public static final int APP_TYPE_LAUNCHER = 0;
    /**
     * Music播放器
     */
    public static final int APP_TYPE_MUSIC = 1;
    /**
     * FM播放器
     */
    public static final int APP_TYPE_FM = 2;
    /**
     * 缩小了的Launcher
     */
    public static final int APP_TYPE_MINI_LAUNCHER = 3;
    /**
     * cMusic
     */
    public static final int APP_TYPE_DCMUSIC = 4;
    public static final int APP_TYPE_QTFM = 5;
    /**
     * 助手APP
     */
    public static final int APP_TYPE_HELPER = 6;

    /**
     * These values run from 100 to 106 and are separate from the APP_TYPE_ codes; nothing here
     * converts between the two sets.
     */
    public static final long DUDU_ID_LAUNCHER = 100l;
    public static final long DUDU_ID_MINI_LAUNCHER = 101l;
    public static final long DUDU_ID_MUSIC = 102l;
    public static final long DUDU_ID_FM = 103l;
    public static final long DUDU_ID_DCMUSIC = 104l;
    public static final long DUDU_ID_QTMUSIC = 105l;
    public static final long DUDU_ID_HELPER = 106l;

    /**
     * 获取升级信息
     * @param type 1调试版本,2正式版本
     * @param appType  APP_TYPE
     */
    public static Call getUpdate(int type, int appType,
                                    CommonCallback<AppUpdateResponse> callback){
        // Example: getUpdate(UPDATE_TYPE_RELEASE, APP_TYPE_MUSIC, cb) requests
        // api/capp/common/getUpdate/2/1; type is not checked against 1 or 2.
        return ServerRequest.get(GET_APP_UPDATE
                .replace(GET_APP_UPDATE_TYPE, type+"")
                        .replace(GET_APP_UPDATE_APP_TYPE, appType+""),
                AppUpdateResponse.class,callback);
    }
}
