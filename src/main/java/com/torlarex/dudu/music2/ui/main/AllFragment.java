/*
 * Shows every song in the local library in one list and plays the tapped song with the full list
 * as its queue. The fragment supplies songs through the SongListCallback methods. It also answers
 * two bus events on the main thread: a library change reloads the list, while a song change only
 * redraws the rows.
 */
package com.torlarex.dudu.music2.ui.main;

import android.view.LayoutInflater;

import com.torlarex.dudu.music2.binding.FragmentSongsBinding;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.SongChangeEvent;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.ui.BaseFragment;
import com.torlarex.dudu.music2.ui.misc.LibraryChangedEvent;
import com.torlarex.dudu.music2.ui.song.SongListUtil;
import com.torlarex.dudu.music2.ui.song.SongListView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AllFragment extends BaseFragment<FragmentSongsBinding> implements SongListView.SongListCallback {
    @Override
    public void initViews() {
        getBinding().songList.setSongListCallback(this);
        // The empty-state image is turned off for this list.
        getBinding().songList.setEmptyShowImage(false);
    }

    @Override
    public void initData() {
        getBinding().songList.refresh();
    }

    @Override
    public List<Song> getPlaylist() {
        // Queries the local library each time it is called. The result is not cached in this
        // fragment.
        return LocalMusicQuery.getAllSongs();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LibraryChangedEvent event) {
        // A library change reruns initData, which refreshes the list.
        initData();
    }

    @Override
    protected FragmentSongsBinding createBinding(LayoutInflater inflater) {
        return FragmentSongsBinding.inflate(inflater);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongChangeEvent songChangeEvent){
        // A change of song only redraws the existing rows and does not query the library again.
        getBinding().songList.notifyDataChanged();
    }

    @Override
    public void onSongClicked(Song song, List<Song> playlist) {
        // "SL_ALL" tags the playback source as the full-library list.
        MusicPlayer.getInstance().playFromSongList(song, "SL_ALL", playlist);
    }

    @Override
    public void onFavoriteChanged(Song song, boolean isFavorite) {
        SongListUtil.notifyFavoriteChanged(this, song, isFavorite);
    }
}
