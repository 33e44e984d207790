package com.torlarex.dudu.commonLib.repertory.response;

/**
 * The data of the server's update reply (CAppCommonService.getUpdate); nothing reads its fields yet.
 */
public class AppUpdateResponse {
}
