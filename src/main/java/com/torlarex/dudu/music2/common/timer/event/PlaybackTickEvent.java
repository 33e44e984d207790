package com.torlarex.dudu.music2.common.timer.event;

/**
 * Posted by TimeManage every 500 ms; the player reports its progress on it.
 */
public class PlaybackTickEvent {
}
