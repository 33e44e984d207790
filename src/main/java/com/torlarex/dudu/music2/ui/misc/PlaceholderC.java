package com.torlarex.dudu.music2.ui.misc;

/**
 * Empty class with no members or behaviour.
 */
public class PlaceholderC {
}
