/*
 * Holds the default base address that ServerRequestHandle.serverUrl returns.
 */
package com.torlarex.dudu.commonLib.repertory;

public class ServerConstant {

    /**
     * 服务器地址
     */
    public static final String SERVER_URL = "https://app.server.example/";
}
