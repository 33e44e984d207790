package com.torlarex.dudu.music2.ui.misc;

/**
 * Posted when a scan has added songs to the library or removed them from it.
 */
public class LibraryChangedEvent {
}
