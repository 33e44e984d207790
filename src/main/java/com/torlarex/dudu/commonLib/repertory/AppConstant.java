/*
 * Groups the negative error codes and the base server address constant used by the repertory
 * layer.
 */
package com.torlarex.dudu.commonLib.repertory;

public class AppConstant {


    /**
     * 网络错误
     */
    public static final int NET_ERROR = -1000;
    /**
     * 响应错误
     */
    public static final int RES_ERROR = -1001;

    /**
     * 服务器地址
     */
    public static final String SERVER_URL = "https://app.server.example/";
}
