package com.torlarex.dudu.music2.service.music;

/**
 * 请求重新扫描歌曲的事件
 */
public class MSEventRequestReScan {
}
