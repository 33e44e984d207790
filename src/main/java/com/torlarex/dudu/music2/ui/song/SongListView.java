/*
 * A FrameLayout that shows a pinyin-sorted song list with swipe-to-refresh, an alphabet side bar
 * and two possible empty-state views. reloadSongs fetches songs from SongListCallback.getPlaylist
 * on a background thread, sorts them and collects their distinct letters. It then hands both to
 * the adapter and the side bar on the main thread. Row taps and favourite toggles go back out
 * through the callback. While attached, the view is registered with EventBus and SkinManager, so
 * favourite events and skin changes redraw the rows.
 */
package com.torlarex.dudu.music2.ui.song;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.ToastManager;
import com.torlarex.dudu.music2.common.pinyin.PinyinComparator;
import com.torlarex.dudu.music2.common.theme.SkinSideBar;
import com.torlarex.dudu.music2.event.EmptyEvent;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.ui.misc.FavoriteChangeEvent;
import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.duduSkin.Skinnable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListView extends FrameLayout implements Skinnable {
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private SongAdapter adapter;
    private SkinSideBar sideBar;
    private ImageView emptyImage;
    private SongListCallback callback;
    private FrameLayout emptyLayout;
    /**
     * Picks the empty state: true shows emptyImage, false shows emptyLayout with its button.
     */
    private boolean showEmptyImage = true;
    private final PinyinComparator pinyinComparator = new PinyinComparator();


    /**
     * Set and cleared on the main thread; refresh requests that arrive before the main-thread step
     * clears it are dropped, not queued.
     */
    private boolean loading = false;
    private void reloadSongs() {
        if (loading) {
            return;
        }
        loading = true;
        TaskExecutor.getInstance().runInBackground(() -> {
            // Shows the spinner for reloads started by refresh() rather than by the swipe gesture.
            TaskExecutor.getInstance().runOnMainThread(() -> {
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            });
            List<Song> songs = new ArrayList<>();
            // With no callback set, the list loads empty and the empty view appears.
            if (callback!=null){
                songs.addAll(callback.getPlaylist());
            }

            // The set removes duplicate letters; for example, letters A, B, A become ["A","B"]
            // after the sort below.
            Set<String> letterSet = new HashSet<>();
            if (songs.size() > 0) {
                for (int i = 0; i < songs.size(); i++) {
                    letterSet.add(songs.get(i).getPinyinSortLetters());
                }
            }
            // Sorts the songs so row order matches the side-bar letters that findPositionByLetter
            // looks up; the adapter takes them on the main thread, where the list reads it.
            Collections.sort(songs, pinyinComparator);
            List<String> letterList = new ArrayList<>(letterSet);
            // Letters use plain String order, independent of pinyinComparator.
            Collections.sort(letterList, String::compareTo);

            TaskExecutor.getInstance().runOnMainThread(() -> {
                // Rows are replaced wholesale rather than merged.
                adapter.clear();
                adapter.addAll(songs);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    if (showEmptyImage) {
                        emptyImage.setVisibility(VISIBLE);
                        emptyLayout.setVisibility(GONE);
                    } else {
                        emptyImage.setVisibility(GONE);
                        emptyLayout.setVisibility(VISIBLE);
                    }
                } else {
                    emptyLayout.setVisibility(GONE);
                    emptyImage.setVisibility(GONE);
                }
                // The side bar only offers letters that have at least one song, so
                // findPositionByLetter normally finds a row.
                sideBar.setIndexText(letterList);
                refreshLayout.setRefreshing(false);
                // Cleared last, so another reload can start only after this one has been shown.
                loading = false;
            });
        });
    }

    /**
     * Redraws the existing rows without fetching the playlist again.
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
    public void refresh() {
        reloadSongs();
    }




    @Override
    public void applySkin() {
        // Re-read on every skin change because the divider and row colours come from the active skin.
        listView.setDivider(new ColorDrawable(SkinManager.getInstance().getColor(R.color.skin_line)));
        // setDividerHeight takes pixels.
        listView.setDividerHeight(1);
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregisters in onDetachedFromWindow; SkinManager.register also calls
        // applySkin at once.
        EventBus.getDefault().register(this);
        SkinManager.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        SkinManager.getInstance().unregister(this);
    }

    /**
     * MAIN thread mode is required because the handler touches the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavoriteChangeEvent event) {
        adapter.notifyDataSetChanged();
    }



    /**
     * Changes the visible empty view only when the list is empty now; otherwise the flag takes
     * effect at the next reload.
     */
    public void setEmptyShowImage(boolean b) {
        showEmptyImage = b;
        if (adapter.getCount() == 0) {
            if (showEmptyImage) {
                emptyImage.setVisibility(VISIBLE);
                emptyLayout.setVisibility(GONE);
            } else {
                emptyImage.setVisibility(GONE);
                emptyLayout.setVisibility(VISIBLE);
            }
        }
    }

    public void setRefreshAble(boolean refreshAble) {
        refreshLayout.setEnabled(refreshAble);
    }

    /**
     * Calls setRefreshing only when the state actually changes.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(true);
            }
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    public void setSongListCallback(SongListCallback callback) {
        this.callback = callback;
    }

    private void initViews(Context context) {
        // playSong refuses a song whose file is missing and shows a toast; otherwise it passes the
        // adapter's whole current list as the playlist.
        adapter = new SongAdapter(getContext()) {
            @Override
            public void playSong(Song song) {
                if (!new File(song.path).exists()) {
                    ToastManager.getInstance().show("文件不存在,建议重新扫描歌曲");
                    return;
                }
                if (callback != null) {
                    callback.onSongClicked(song, adapter.getItems());
                }
            }

            @Override
            public void onFavoriteChanged(Song song, boolean fav) {
                if (callback != null) {
                    callback.onFavoriteChanged(song, fav);
                }
            }
        };

        // Inflated without a parent, then added to fill this layout.
        View rootView = View.inflate(getContext(), R.layout.content_song_list, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        listView = rootView.findViewById(R.id.song_listview);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        emptyImage = rootView.findViewById(R.id.empty_img);
        Button emptyButton = rootView.findViewById(R.id.emptyButton);

        sideBar = rootView.findViewById(R.id.side_bar);
        sideBar.setTextColorResource(R.color.skin_text2);
        TextView overlay = rootView.findViewById(R.id.overlay);
        emptyLayout = rootView.findViewById(R.id.emptyLayout);

        listView.setAdapter(adapter);


        // A swipe during a reload already in progress is ignored by the loading guard.
        refreshLayout.setOnRefreshListener(() -> reloadSongs());

        // Jumps to the first row of the touched letter; -1 means no song has it.
        sideBar.setOnTouchingLetterChangedListener(s -> {
            int position = adapter.findPositionByLetter(s);
            if (position != -1) {
                listView.setSelection(position);
            }
        });

        sideBar.setTextView(overlay);
        // Only posts an EmptyEvent on the default bus; the list itself does nothing.
        emptyButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new EmptyEvent());
        });
    }

    public void scrollToSong(Song currentSong) {
        listView.smoothScrollToPosition(adapter.indexOf(currentSong));
    }

    /**
     * Every constructor calls initViews, so the views and the adapter exist before any setter
     * runs.
     */
    public SongListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SongListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SongListView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * getPlaylist is called on a background thread from reloadSongs.
     */
    public interface SongListCallback {
        void onSongClicked(Song song, List<Song> playlistSongs);

        void onFavoriteChanged(Song song, boolean fav);

        List<Song> getPlaylist();
    }

    /**
     * Removes the row without reloading; the next reload shows the song again if the playlist
     * still contains it.
     */
    public void updateSong(Song song) {
        adapter.removeItem(song);
        adapter.notifyDataSetChanged();
    }

}
