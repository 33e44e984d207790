package com.torlarex.dudu.music2.ui.song;

import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.ui.misc.FavoriteChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper for favourite changes in the song list: tells every list and the mini player.
 */
public final class SongListUtil {
    public static void notifyFavoriteChanged(SongListView.SongListCallback callback,Song song,boolean fav){
        EventBus.getDefault().post(new FavoriteChangeEvent());
    }
}
