/*
 * Shows the favorite songs in a SongListView, which takes its data from getPlaylist, backed by
 * LocalMusicQuery. Favorite and library changes reload the list, while song changes only redraw
 * it. Tapping a song plays it from the favorites list. The first time the favorites come back
 * empty, a ValueBox holding 0 is posted, and MainActivity answers it by navigating home.
 */
package com.torlarex.dudu.music2.ui.main;

import android.view.LayoutInflater;

import com.torlarex.dudu.music2.binding.FragmentMyFavBinding;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.SongChangeEvent;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.ui.BaseFragment;
import com.torlarex.dudu.music2.ui.misc.FavoriteChangeEvent;
import com.torlarex.dudu.music2.ui.misc.LibraryChangedEvent;
import com.torlarex.dudu.music2.ui.misc.ValueBox;
import com.torlarex.dudu.music2.ui.song.SongListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavFragment extends BaseFragment<FragmentMyFavBinding>
        implements SongListView.SongListCallback {
    /**
     * Static, so every instance shares it; once the empty notice has been sent, it stays false for
     * the rest of the process, and later empty loads post nothing.
     */
    private static boolean emptyNotified = true;

    @Override
    public void initViews() {
        getBinding().songList.setSongListCallback(this);
    }

    @Override
    public void initData() {
        getBinding().songList.refresh();
    }

    @Override
    public List<Song> getPlaylist() {
        List<Song> favoriteSongs = LocalMusicQuery.getFavoriteSongs();
        if (favoriteSongs.size() == 0 && emptyNotified) {
            emptyNotified = false;
            EventBus.getDefault().post(new ValueBox(favoriteSongs.size()));
        }
        return favoriteSongs;
    }

    @Override
    protected FragmentMyFavBinding createBinding(LayoutInflater inflater) {
        return FragmentMyFavBinding.inflate(inflater);
    }

    /**
     * Runs on an EventBus background thread and reloads the list through initData.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(FavoriteChangeEvent event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LibraryChangedEvent event) {
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongChangeEvent event) {
        getBinding().songList.notifyDataChanged();
    }

    @Override
    public void onSongClicked(Song song, List<Song> songs) {
        // Passes the clicked song, the shown list and a fixed source key to the player.
        MusicPlayer.getInstance().playFromSongList(song,
                "SL_FAV", songs);
    }

    @Override
    public void onFavoriteChanged(Song song, boolean favorite) {
        // Only an unfavourite changes this list; the song's row is removed rather than reloading
        // the whole list.
        if (!favorite) {
            getBinding().songList.updateSong(song);
        }
    }
}
