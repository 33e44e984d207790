/*
 * Filters the local library as the user types and lists the matches through a SongAdapter. Each
 * text change trims the input, runs the query on a background thread, and then replaces the
 * adapter's contents on the main thread. Tapping a result first checks that the file is still on
 * disk and then hands it to MusicPlayer. Tapping the heart posts a FavoriteChangeEvent. A
 * SongChangeEvent redraws the visible rows.
 */
package com.torlarex.dudu.music2.ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.torlarex.dudu.music2.binding.SearchBinding;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.ToastManager;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.SongChangeEvent;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.ui.BaseActivity;
import com.torlarex.dudu.music2.ui.misc.FavoriteChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * Searches the library by title, artist and album as the user types; a result plays in the list
 * of all songs, and its heart toggles the favourite.
 */
public class SearchActivity extends BaseActivity<SearchBinding> {
    /**
     * Created in initViews; the search results and onEvent both go through it.
     */
    private SongAdapter adapter;

    @Override
    protected SearchBinding createBinding(LayoutInflater inflater) {
        return SearchBinding.inflate(inflater);
    }

    @Override
    protected Toolbar createToolbar() {
        return getBinding().toolbar;
    }

    @Override
    public void initViews() {
        // getSupportActionBar can return null, so the up arrow and hidden title are set only when
        // a bar is present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        adapter = new SongAdapter(this) {
            @Override
            public void clickItem(Song song) {
                // A song whose file is gone from disk is refused with a toast and never reaches
                // the player.
                if (!new File(song.path).exists()) {
                    ToastManager.getInstance().show("文件不存在,建议重新扫描歌曲");
                    return;
                }
                // The list given to the player is LocalMusicQuery.getAllSongs(), not the filtered
                // search results.
                MusicPlayer.getInstance().playFromSongList(song, "SL_ALL", LocalMusicQuery.getAllSongs());
            }

            @Override
            public void clickFav(Song song, boolean fav) {
                // This handler uses neither the song nor the fav flag; it only posts the event.
                EventBus.getDefault().post(new FavoriteChangeEvent());
            }
        };
        getBinding().lvSong.setAdapter(adapter);
        getBinding().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes input of only spaces behave the same as empty input.
                search(s.toString().trim());
            }
        });
    }

    /**
     * Queries off the main thread; empty text lists nothing.
     */
    private void search(String text) {
        TaskExecutor.getInstance().runInBackground(() -> {
            // When CommonUtil.isNull reports the text empty, no query runs and null is passed on
            // to the adapter.
            List<Song> songs = CommonUtil.isNull(text) ? null : LocalMusicQuery.searchSongs(text);
            // Adapter changes and the redraw must happen on the main thread, so the results are
            // posted back there.
            TaskExecutor.getInstance().runOnMainThread(() -> {
                adapter.clear();
                adapter.addItems(songs);
                adapter.notifyDataSetChanged();
            });
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen. Other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SongChangeEvent event) {
        // Redraws every row without changing the list contents.
        adapter.notifyDataSetChanged();
    }
}
