/*
 * Drives SetActivity through its dialogs and switch rows, and checks the stored preferences and
 * their effect on the player, scanner and database. dialog() and press() act on the most recent
 * dialog Robolectric recorded. find() walks the view tree, which lets the tests reach the swatch
 * grid, the folder list and each row's switch without knowing their ids. Several tests also use
 * library(), the scanner helpers or the toast record to see what a setting changed beyond the
 * screen.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.common.view.SetView;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.CoverTemp;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.ui.set.SetActivity;
import com.torlarex.libs.duduSkin.SkinManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SettingsTest extends AppTestBase {

    private static SetActivity open() {
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Lets the work posted during setup run before the test reads the rows.
        advance(100);
        return settings;
    }

    /**
     * The latest dialog is cast to AlertDialog, so it must come from the appcompat builder.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button of the most recent dialog, then lets the click's posted work run.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        advance(10);
    }

    /**
     * Depth-first search, checking a view before its children. It returns the first view of the
     * type, which may be the given view itself, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each settings row holds its SwitchCompat somewhere inside; the first one found is used.
     */
    private static SwitchCompat switchOf(SetActivity settings, int row) {
        return find(settings.findViewById(row), SwitchCompat.class);
    }

    @Test
    public void theSwatchesPickTheDayAndNightSkins() throws Exception {
        SetActivity settings = open();
        settings.findViewById(R.id.ll_choose_theme).performClick();
        // The swatch dialog has no id to look up, so its grid is found by type in the dialog
        // window.
        GridView swatches = find(dialog().getWindow().getDecorView(), GridView.class);
        // Nine swatches; position 2 is expected to pick skin_pink for the day skin.
        assertEquals(9, swatches.getAdapter().getCount());
        swatches.performItemClick(null, 2, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("skin_pink", SharedPreUtil.getString("SDATA_NOW_SKIN"));
        // The day skin applies through SkinManager, which then returns the pink highlight colour.
        waitFor(() -> SkinManager.getInstance().getColor(R.color.skin_highlight) == app().getColor(R.color.skin_pink_highlight), 3000);
        // A colour the chosen skin does not override keeps its base value.
        assertEquals("a colour the mark does not give", app().getColor(R.color.skin_text1), SkinManager.getInstance().getColor(R.color.skin_text1));

        settings.findViewById(R.id.ll_choose_night_theme).performClick();
        find(dialog().getWindow().getDecorView(), GridView.class).performItemClick(null, 5, 5);
        press(DialogInterface.BUTTON_POSITIVE);
        // Position 5 in the night dialog gives skin_purple, saved under the night key without
        // touching the day skin.
        assertEquals("skin_purple", SharedPreUtil.getString("SDATA_NIGHT_SKIN"));
        assertEquals("skin_pink", SharedPreUtil.getString("SDATA_NOW_SKIN"));
    }

    @Test
    public void eachSwitchShowsAndStoresItsSetting() throws Exception {
        // Set before the activity opens, so the row must read its initial state from the stored
        // value.
        SharedPreUtil.saveBoolean("SDATA_HULVE_0", true);
        SetActivity settings = open();
        // The toast and auto-play rows are on and error-to-next is off, with no stored value for
        // them.
        assertTrue(switchOf(settings, R.id.ll_hulue_0).isChecked());
        assertTrue(switchOf(settings, R.id.ll_change_song_toast).isChecked());
        assertTrue(switchOf(settings, R.id.ll_auto_play).isChecked());
        assertFalse(switchOf(settings, R.id.ll_error_to_next).isChecked());
        int[] rows = {R.id.ll_change_song_toast, R.id.ll_file_title_frist, R.id.ll_hulue_0, R.id.ll_auto_to_play_ui,
                R.id.ll_error_to_next, R.id.ll_auto_play};
        String[] keys = {"SDATA_CHANGE_SONG_TOAST", "SDATA_SCAN_FILENAME_TITLE_FRIST", "SDATA_HULVE_0",
                "SDATA_AUTO_TO_PLAYING_UI", "SDATA_PLAY_ERROR_TO_NEXT", "SDATA_AUTO_PLAY"};
        for (int i = 0; i < rows.length; i++) {
            // The current switch state is also passed as the default, so a missing key makes the
            // assert fail instead of passing.
            boolean before = switchOf(settings, rows[i]).isChecked();
            ((SetView) settings.findViewById(rows[i])).performClick();
            // Clicking the row must store the flipped value under the key at the same index.
            assertEquals(keys[i], !before, SharedPreUtil.getBoolean(keys[i], before));
        }
    }

    @Test
    public void theSwitchedOffSettingsChangeWhatThePlayerDoes() throws Exception {
        // Toast and auto play start on and error-to-next starts off, so these clicks turn the
        // first two off and the third on.
        SetActivity settings = open();
        settings.findViewById(R.id.ll_change_song_toast).performClick();
        settings.findViewById(R.id.ll_auto_play).performClick();
        settings.findViewById(R.id.ll_error_to_next).performClick();
        // Clears earlier toasts so only toasts from loading the library are checked.
        ShadowToast.reset();
        library("SL_ALL", "a", "b");
        assertEquals("a", MusicPlayer.getInstance().getCurrentSong().title);
        assertFalse("no auto play", MusicPlayer.getInstance().getMediaPlayer().isPlaying());
        assertFalse("no song toast", ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("正在播放"));
        // Simulates a playback error on the player; with error-to-next on, the player moves from a
        // to b.
        shadowOf(MusicPlayer.getInstance().getMediaPlayer()).invokeErrorListener(1, 0);
        advance(10);
        assertEquals("an error moves on", "b", MusicPlayer.getInstance().getCurrentSong().title);
    }

    @Test
    public void theLyricsDownloadRunsOnceThroughEverySong() throws Exception {
        library("SL_ALL", "a", "b");
        // a already has a lyric file, so the run only fetches b, as the last toast shows with 0
        // songs left.
        Files.write(new File(new File(deviceStorage(), "Music"), "a.lrc").toPath(),
                "[00:01.00]la".getBytes(StandardCharsets.UTF_8));
        SetActivity settings = open();
        // Clicked twice in a row. The test expects the busy toast and a single pass over the
        // songs.
        settings.findViewById(R.id.sv_down_music_info).performClick();
        settings.findViewById(R.id.sv_down_music_info).performClick();
        advance(10);
        waitFor(() -> "歌词下载完成!!!".equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertTrue(ShadowToast.showedToast("正在下载歌词中!!!!"));
        // The progress toast names b with 0 remaining, which shows a was skipped.
        assertTrue(ShadowToast.showedToast("正在下载b的歌词,还剩0"));
    }

    @Test
    public void scanningAllOrAFolderFillsTheLibrary() throws Exception {
        grantStorage();
        audioFile(new File(deviceStorage(), "Music"), "a.wav", 6000);
        audioFile(new File(deviceStorage(), "Other"), "b.wav", 6000);
        SetActivity settings = open();
        // Any scan still running would make the dialog's scan be refused.
        awaitScanner();
        settings.findViewById(R.id.sv_scan_music_info_in_path).performClick();
        // The folder dialog lists folder names, and only Other is checked here.
        ListView folders = find(dialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("Other".equals(folders.getAdapter().getItem(i))) {
                folders.performItemClick(null, i, i);
            }
        }
        // Confirming scans only Other, so the library holds just b.
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> LocalMusicQuery.getAllSongs().size() == 1, 10000);
        awaitScanner();
        assertEquals("b", LocalMusicQuery.getAllSongs().get(0).title);

        // The full scan then adds a from Music.
        settings.findViewById(R.id.sv_scan_music_info).performClick();
        String music = new File(new File(deviceStorage(), "Music"), "a.wav").getPath();
        waitFor(() -> DbManage.self().get(LocalMusic.class, music) != null, 10000);
        awaitScanner();
    }

    @Test
    public void clearingAsksFirstAndTheUpArrowCloses() throws Exception {
        // One cover row and one library row for the same path, so both clear buttons have
        // something to remove.
        DbManage.self().insertOrReplace(new CoverTemp("/m/a.mp3", "http://c/1.jpg"));
        DbManage.self().insertOrReplace(new LocalMusic("/m/a.mp3", "/m/", "a", "", "", 1000, 1));
        SetActivity settings = open();
        settings.findViewById(R.id.sv_clear_cover).performClick();
        // The negative button cancels, so the cover row must remain.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, DbManage.self().getAll(CoverTemp.class).size());
        settings.findViewById(R.id.sv_clear_cover).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, DbManage.self().getAll(CoverTemp.class).size());
        // Clearing the library must remove the LocalMusic row, keyed by its path.
        settings.findViewById(R.id.sv_clear_libs).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(DbManage.self().get(LocalMusic.class, "/m/a.mp3"));

        // The up arrow closes the settings screen.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());
    }
}
