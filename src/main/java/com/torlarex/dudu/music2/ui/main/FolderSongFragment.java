/*
 * Shows the songs from one folder. It plays the tapped song with that folder's songs as the queue.
 * The folder path and name arrive as fragment arguments built by newArguments and are read in
 * onCreate. The path drives the song query and the playback source tag, and the name becomes the
 * toolbar title when the host is MainActivity.
 */
package com.torlarex.dudu.music2.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.torlarex.dudu.music2.binding.FragmentSongListBinding;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.SongChangeEvent;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.ui.BaseFragment;
import com.torlarex.dudu.music2.ui.song.SongListUtil;
import com.torlarex.dudu.music2.ui.song.SongListView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FolderSongFragment extends BaseFragment<FragmentSongListBinding> implements SongListView.SongListCallback {
    private String folderPath;
    private String folderName;

    @Override
    public void initViews() {
        // The title is set only inside MainActivity. folderName comes from onCreate, and it stays
        // null when the fragment was created without arguments.
        if (getBaseActivity() instanceof MainActivity) {
            ((MainActivity) getBaseActivity()).getToolbar().setTitle(folderName);
        }
        getBinding().songList.setSongListCallback(this);
    }

    @Override
    public void initData() {
       getBinding().songList.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The keys must match those written by newArguments.
            folderPath = getArguments().getString("folder_path");
            folderName = getArguments().getString("folder_name");
        }
    }

    @Override
    public List<Song> getPlaylist() {
        // Queries the folder's songs on every call.
        return LocalMusicQuery.getSongsByFolder(folderPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongChangeEvent songChangeEvent){
        // A change of song only redraws the rows and does not query the folder again.
        getBinding().songList.notifyDataChanged();
    }

    @Override
    protected FragmentSongListBinding createBinding(LayoutInflater inflater) {
        return FragmentSongListBinding.inflate(inflater);
    }

    @Override
    public void onSongClicked(Song song, List<Song> playlist) {
        // The source tag includes the folder path, so playback from different folders gets
        // different tags.
        MusicPlayer.getInstance().playFromSongList(song,"SL_FOLDER:" + folderPath, playlist);
    }

    /**
     * Packs the path and name under the keys that onCreate reads back.
     */
    public static Bundle newArguments(String folderPath, String folderName) {
        Bundle bundle = new Bundle();
        bundle.putString("folder_path", folderPath);
        bundle.putString("folder_name", folderName);
        return bundle;
    }

    @Override
    public void onFavoriteChanged(Song song, boolean isFavorite) {
        SongListUtil.notifyFavoriteChanged(this,song,isFavorite);
    }
}
