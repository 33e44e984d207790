/*
 * Drives SearchActivity over a three-song library. Typed text filters the result list, and
 * clicking a result plays it within the full playlist and highlights it. The favourite button
 * stores a MyFav row, posts one FavoriteChangeEvent and switches the icon. The home menu item
 * finishes the activity.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.MyFavDao;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.dudu.music2.ui.misc.FavoriteChangeEvent;
import com.torlarex.dudu.music2.ui.search.SearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

public class SearchTest extends AppTestBase {
    /**
     * Counts only events posted after the register call near the end, so the favourite click must
     * post exactly one.
     */
    private int favouriteChanges;

    @Subscribe
    public void on(FavoriteChangeEvent event) {
        favouriteChanges++;
    }

    @Test
    public void typingListsMatchesThatPlayAndLike() throws Exception {
        library("SL_FAV", "apple", "banana", "cherry");
        List<Song> songs = com.torlarex.dudu.music2.scan.LocalMusicQuery.getAllSongs();
        // Sorting by pinyin puts apple, banana and cherry at indices 0, 1 and 2, so the indices
        // used below name those songs.
        songs.sort(new com.torlarex.dudu.music2.common.pinyin.PinyinComparator());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText text = search.findViewById(R.id.et_search);
        ListView results = search.findViewById(R.id.lv_song);

        // Only banana matches "artist b", and its row must show the same artist name as the
        // library row.
        text.setText("artist b");
        waitFor(() -> results.getChildCount() == 1, 3000);
        assertEquals("banana", ((TextView) results.getChildAt(0).findViewById(R.id.txt_song_title)).getText().toString());
        assertEquals(songs.get(1).artistName, ((TextView) results.getChildAt(0).findViewById(R.id.txt_song_singer)).getText().toString());
        // "album" matches all three songs.
        text.setText("album");
        waitFor(() -> results.getChildCount() == 3, 3000);
        text.setText("");
        // Empty text must clear the adapter itself, not just the visible rows.
        waitFor(() -> results.getAdapter().getCount() == 0, 3000);

        text.setText("cherry");
        waitFor(() -> results.getChildCount() == 1, 3000);
        // Clicking the row plays cherry.
        results.getChildAt(0).findViewById(R.id.layout_song_item).performClick();
        advance(300);
        assertEquals("cherry", MusicPlayer.getInstance().getCurrentSong().title);
        // The playlist holds all three songs, not just the single search result.
        assertEquals(3, MusicPlayer.getInstance().getPlayList().size());
        // The row of the playing song is redrawn in the select colour.
        assertEquals("the playing song is highlighted", app().getColor(R.color.skin_text_select0),
                ((TextView) results.getChildAt(0).findViewById(R.id.txt_song_title)).getCurrentTextColor());

        // Registered only now, so that the play click above does not count toward
        // favouriteChanges.
        EventBus.getDefault().register(this);
        results.getChildAt(0).findViewById(R.id.fl_fav).performClick();
        assertTrue(DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(songs.get(2).path)));
        assertEquals(1, favouriteChanges);
        assertEquals(R.mipmap.ic_favorite, shadowOf(((android.widget.ImageView) results.getChildAt(0)
                .findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId());

        // The home (up) item must finish the activity.
        search.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(search.isFinishing());
    }
}
