package com.torlarex.dudu.music2.ui.misc;

/**
 * Posted when a song is added to or removed from the favourites.
 */
public class FavoriteChangeEvent {
}
