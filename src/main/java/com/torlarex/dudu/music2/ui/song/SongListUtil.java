package com.torlarex.dudu.music2.ui.song;

import com.torlarex.dudu.music2.musicLibrary.model.Song;

/**
 * Helper for favourite changes in the song list.
 */
public final class SongListUtil {
    public static void notifyFavoriteChanged(SongListView.SongListCallback callback,Song song,boolean fav){
    }
}
