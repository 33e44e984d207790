package com.torlarex.dudu.music2.common.bus.event;

/**
 * Asks for the next repeat mode; the bridge service changes it when no desktop is connected.
 */
public class ModeToggleEvent {
}
