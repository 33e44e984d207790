/*
 * Robolectric tests of the song list pages on MainActivity: the ordering and side-bar jump,
 * reloads, tapping and favouriting rows, the favourite page's redirect, the folder pages and the
 * scan dialogs of an empty library. Each test builds the library and opens the main screen, then
 * works the screen through clicks, navigation and broadcasts before checking the lists, the
 * database and the saved SDATA_SONG_LIST_MARK. The package-visible helpers list and row are also
 * used by SkinTest.
 */
package com.torlarex.dudu.music2;

import static com.torlarex.dudu.music2.MainScreenTest.openMain;
import static com.torlarex.dudu.music2.MainScreenTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlarex.dudu.music2.common.theme.SkinSideBar;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.MyFavDao;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.ui.main.MainActivity;
import com.torlarex.dudu.music2.ui.misc.LibraryChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongListsTest extends AppTestBase {

    /**
     * Finds the page now shown through the nav host's child fragment manager and its primary
     * navigation fragment, then returns that page's song_listview. It gives null when that page
     * has no such list, so it is only useful after navigation has settled.
     */
    static ListView list(MainActivity main) {
        View page = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView();
        return page.findViewById(R.id.song_listview);
    }

    /**
     * Reads the adapter rather than the child views, so it covers every song, including rows not
     * laid out on screen. The cast assumes the adapter items are Song.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Song) list.getAdapter().getItem(i)).title);
        }
        return titles;
    }

    /**
     * Searches only the rows now laid out, so a song scrolled out of view is not found. A row
     * matches when its tv_name text ends with a space plus the title, so the name must show
     * something before the title. The method returns the view with the given id inside the
     * matching row, and a miss fails the test with the title in the message.
     */
    static View row(ListView list, String title, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().endsWith(" " + title)) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Advances 500 after navigating so the page switch can finish before a test reads the new
     * page.
     */
    private static void go(MainActivity main, int destination) {
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(destination);
        advance(500);
    }

    /**
     * Sends one event at the view's horizontal centre and the given y, with the down time and the
     * event time both set to now.
     */
    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
    }

    @Test
    public void theListIsInPinyinOrderAndASideLetterJumpsToItsFirstSong() throws Exception {
        // The expected order puts 阿 before the Latin titles and 晴天 after k. Twelve rows are more
        // than fit at once, so the jump can show as a scroll.
        library("SL_ALL", "阿", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "晴天");
        MainActivity main = openMain();
        ListView list = list(main);
        assertEquals(List.of("阿", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "晴天"), titles(list));

        SkinSideBar side = main.findViewById(R.id.side_bar);
        // A press and release on the last pixel row of the side bar picks its bottom letter. The
        // list must then have scrolled down so that 晴天, the last song, is the last visible row.
        touch(side, MotionEvent.ACTION_DOWN, side.getHeight() - 1);
        touch(side, MotionEvent.ACTION_UP, side.getHeight() - 1);
        advance(100);
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertEquals("晴天", ((Song) list.getItemAtPosition(list.getLastVisiblePosition())).title);
    }

    @Test
    public void pullingReloadsAndALibraryChangeReloads() throws Exception {
        library("SL_ALL", "a");
        MainActivity main = openMain();
        ListView list = list(main);
        // Written straight to the database, so the adapter still holds one song until something
        // reloads it.
        DbManage.self().insertOrReplace(new LocalMusic("/x/b.mp3", "/x/", "b", "", "", 1000, 1));
        // The refresh listener is taken from SwipeRefreshLayout's private mListener by reflection
        // and called directly, which skips the pull gesture.
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener)
                field(SwipeRefreshLayout.class, "mListener").get(main.findViewById(R.id.swipe_refresh_layout));
        pull.onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 2, 3000);

        DbManage.self().insertOrReplace(new LocalMusic("/x/c.mp3", "/x/", "c", "", "", 1000, 1));
        // A second row is added before the event, so a count of 3 proves that the event caused a
        // new reload.
        EventBus.getDefault().post(new LibraryChangedEvent());
        waitFor(() -> list.getAdapter().getCount() == 3, 3000);
    }

    @Test
    public void aTappedSongPlaysWithTheMarkOfItsList() throws Exception {
        List<Song> songs = library("SL_ALL", "a", "b", "c");
        // Marks c as a favourite, so the favourite page shows exactly one row.
        DbManage.self().insertOrReplace(new MyFav().setPath(songs.get(2).path));
        MainActivity main = openMain();
        row(list(main), "b", R.id.diange).performClick();
        advance(300);
        assertEquals("b", MusicPlayer.getInstance().getCurrentSong().title);
        // Playing from the full list stores SL_ALL as the list mark; playing from the favourite
        // page below must change it to SL_FAV.
        assertEquals("SL_ALL", SharedPreUtil.getString("SDATA_SONG_LIST_MARK"));

        go(main, R.id.navigation_my_fav);
        waitFor(() -> list(main).getChildCount() == 1, 3000);
        row(list(main), "c", R.id.diange).performClick();
        advance(300);
        assertEquals("c", MusicPlayer.getInstance().getCurrentSong().title);
        assertEquals("SL_FAV", SharedPreUtil.getString("SDATA_SONG_LIST_MARK"));
    }

    @Test
    public void theHeartTogglesTheFavouriteInTheListsAndTheMiniPlayer() throws Exception {
        List<Song> songs = library("SL_ALL", "a", "b");
        MainActivity main = openMain();
        // The duiBu button in a row adds the song to the favourites; a second click on the
        // favourite page removes it.
        row(list(main), "a", R.id.duiBu).performClick();
        advance(100);
        assertTrue(DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(songs.get(0).path)));
        assertEquals(R.mipmap.ic_action_favorite, MainScreenTest.image(main, R.id.miniplayer_favorite_button));

        go(main, R.id.navigation_my_fav);
        waitFor(() -> list(main).getChildCount() == 1, 3000);
        row(list(main), "a", R.id.duiBu).performClick();
        advance(100);
        // The adapter count must drop to 0, and the favourite query must be empty as well.
        assertEquals("the unfavourited song leaves the page", 0, list(main).getAdapter().getCount());
        assertEquals(0, LocalMusicQuery.getFavoriteSongs().size());
    }

    @Test
    public void anEmptyFavouritePageSendsTheFirstVisitHome() throws Exception {
        library("SL_ALL", "a");
        MainActivity main = openMain();
        go(main, R.id.navigation_my_fav);
        advance(500);
        // With no favourites, the first visit ends on the home page; the second visit stays on the
        // favourite page.
        assertEquals(R.id.navigation_home, page(main));
        go(main, R.id.navigation_my_fav);
        advance(500);
        assertEquals("only the first visit", R.id.navigation_my_fav, page(main));
    }

    @Test
    public void theFolderPageListsFoldersAndOpensTheirSongs() throws Exception {
        library("SL_ALL", "a", "b");
        // c sits in a folder of its own, so the folder page must show two rows: the folder holding
        // a and b, and Other.
        DbManage.self().insertOrReplace(new LocalMusic("/x/Other/c.mp3", "/x/Other/", "c", "", "", 1000, 1));
        MainActivity main = openMain();
        go(main, R.id.navigation_folder);
        ListView folders = main.findViewById(R.id.lv_folder);
        waitFor(() -> folders.getChildCount() == 2, 3000);
        View music = null;
        // Keeps the row titled Music. If neither row matches, music stays null and the next line
        // throws.
        for (int i = 0; i < 2; i++) {
            View row = folders.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals("Music")) {
                music = row;
            }
        }
        assertEquals("2首", ((TextView) music.findViewById(R.id.song_count)).getText().toString());
        // A click on the row's lay_bg opens the folder's song page, whose toolbar shows the folder
        // name.
        music.findViewById(R.id.lay_bg).performClick();
        advance(500);
        assertEquals(R.id.navigation_folder_songs, page(main));
        assertEquals("Music", main.getBinding().toolbar.getTitle().toString());
        waitFor(() -> list(main).getAdapter().getCount() == 2, 3000);
        row(list(main), "b", R.id.diange).performClick();
        advance(300);
        // The mark is SL_FOLDER: followed by the folder path with a slash at the end. For storage
        // at /s, it would be SL_FOLDER:/s/Music/.
        assertEquals("SL_FOLDER:" + new File(deviceStorage(), "Music").getPath() + "/",
                SharedPreUtil.getString("SDATA_SONG_LIST_MARK"));
    }

    @Test
    public void anEmptyLibraryOffersAFolderScan() throws Exception {
        grantStorage();
        File dir = new File(deviceStorage(), "Music");
        audioFile(dir, "a - x.wav", 6000);
        MainActivity main = openMain();
        awaitScanner();
        // The empty library's button opens a dialog. Its positive button leads to the folder
        // chooser, and its negative button, used in the next test, leads to the full scan.
        main.findViewById(R.id.emptyButton).performClick();
        advance(100);
        AlertDialog how = (AlertDialog) ShadowDialog.getLatestDialog();
        how.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // The chooser's list is found by walking the dialog's view tree.
        ListView folders = findList(chooser.getWindow().getDecorView());
        int music = -1;
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // Compares each adapter item to the string Music by equals. If none matches, the index
            // stays -1 and that is what gets clicked.
            if ("Music".equals(folders.getAdapter().getItem(i))) {
                music = i;
            }
        }
        folders.performItemClick(null, music, music);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        // The library must first hold the one scanned file, and only then must the page's list
        // show it.
        waitFor(() -> LocalMusicQuery.getAllSongs().size() == 1, 10000);
        awaitScanner();
        waitFor(() -> list(main).getAdapter().getCount() == 1, 3000);
    }

    @Test
    public void anEmptyLibraryOffersAFullScanWithProgress() throws Exception {
        grantStorage();
        audioFile(new File(deviceStorage(), "Music"), "a - x.wav", 6000);
        MainActivity main = openMain();
        awaitScanner();
        main.findViewById(R.id.emptyButton).performClick();
        advance(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        advance(100);
        waitFor(() -> LocalMusicQuery.getAllSongs().size() == 1, 10000);
        awaitScanner();
        advance(100);
        // The latest dialog must be a ProgressDialog. It is still showing right after the scan,
        // and must be gone after 1200 more.
        android.app.ProgressDialog progress = (android.app.ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        advance(1200);
        assertTrue("hidden a second after the scan", !progress.isShowing());
    }

    /**
     * Searches depth-first in child order and returns the first ListView found, the view itself
     * included, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
