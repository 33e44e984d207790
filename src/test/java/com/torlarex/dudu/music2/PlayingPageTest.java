/*
 * Tests the playing page of MainActivity under Robolectric. Each test first calls open(), which
 * writes a lyric file and a cover image for song a, loads a two-song library and navigates to the
 * play destination. The tests then drive the page through clicks, raw touch events, player seeks
 * and posted PlaybackTickEvents, and read the views back. The lyric's private fields lines,
 * current, lineHeight and currentColor are read by reflection, so renaming any of them in LrcView
 * breaks these tests. Waiting is done with the inherited advance and waitFor helpers rather than
 * with real sleeps.
 */
package com.torlarex.dudu.music2;

import static com.torlarex.dudu.music2.MainScreenTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.torlarex.dudu.music2.common.StoragePaths;
import com.torlarex.dudu.music2.common.timer.event.PlaybackTickEvent;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.MyFavDao;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.dudu.music2.ui.main.MainActivity;
import com.torlarex.libs.lrcview.LrcView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class PlayingPageTest extends AppTestBase {
    /**
     * The timestamps 0 s, 10 s and 20.5 s become line indices 0, 1 and 2. The lyric test seeks to
     * 10.5 s to land on index 1, then expects a one-line drag to reach index 2 and seek to 20.5 s.
     */
    private static final String LRC = "[00:00.00]first line\n[00:10.00]second line\n[00:20.50]third line\n";

    private MainActivity main;
    /**
     * Kept so the queue test can check the favourite row against songs.get(1).path, which is the
     * path the library recorded for b.
     */
    private List<Song> songs;

    /** Songs a and b, a with a cover file and an .lrc beside it; the playing page open on a. */
    private void open() throws Exception {
        File dir = new File(deviceStorage(), "Music");
        dir.mkdirs();
        // Only a gets a lyric file, which sits next to where a.wav lives in the Music folder.
        Files.write(new File(dir, "a.lrc").toPath(), LRC.getBytes(StandardCharsets.UTF_8));
        new File(StoragePaths.COVER_DIR).mkdirs();
        Bitmap cover = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The cover is stored under COVER_DIR, named by the MD5 of a.wav's path. The 40x30 size
        // lets the cover test recognise this bitmap by its width of 40.
        try (OutputStream out = new FileOutputStream(StoragePaths.COVER_DIR + CommonUtil.MD5(new File(dir, "a.wav").getPath()))) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        songs = library("SL_ALL", "a", "b");
        main = openMain();
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.navigation_play);
        // Gives the navigation and the fragment's first layout time to run before any view is
        // looked up.
        advance(300);
    }

    private LrcView lyric() {
        return main.findViewById(R.id.lrcView);
    }

    /**
     * Index of the highlighted lyric line, taken from LrcView's private current field.
     */
    private int currentLine() throws Exception {
        return (Integer) field(LrcView.class, "current").get(lyric());
    }

    @Test
    public void theCoverComesFromTheCoverFileElseThePlaceholder() throws Exception {
        open();
        ImageView cover = main.findViewById(R.id.cover_image);
        // Passes once the cover file has been decoded into a bitmap 40 wide, which is the image
        // open() wrote for a.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 40, 5000);

        // Song b has no cover file, so after moving to it the image must fall back to the
        // place_holder mipmap. The long timeout allows for the cover lookup to give up.
        main.findViewById(R.id.fl_playbar_next).performClick();
        waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() == R.mipmap.place_holder, 30000);
    }

    @Test
    public void theLyricFollowsPlaybackAndDraggingItSeeks() throws Exception {
        open();
        // Waits for the .lrc to be parsed; before that a tick has no lines to move through, and
        // current would stay at its initial value.
        waitFor(() -> !((List<?>) field(LrcView.class, "lines").get(lyric())).isEmpty(), 5000);
        // 10500 ms lies between the second line (10 s) and the third (20.5 s), so the highlighted
        // index should become 1.
        MusicPlayer.getInstance().seekTo(10500);
        advance(10);
        // The tick event makes the page read the player's position and pass it to the lyric.
        EventBus.getDefault().post(new PlaybackTickEvent());
        waitFor(() -> currentLine() == 1, 3000);

        LrcView view = lyric();
        // Dragging by exactly one lineHeight moves the lyric by one line.
        float lineHeight = (Float) field(LrcView.class, "lineHeight").get(view);
        long now = SystemClock.uptimeMillis();
        // All three events share the same timestamps and x position; only y changes, from 300 to
        // 300 minus one line height.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // Moving the finger up by one line scrolls toward the next lyric line, from index 1 to
        // index 2.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 300 - lineHeight, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 300 - lineHeight, 0));
        advance(10);
        assertEquals(2, currentLine());
        int position = MusicPlayer.getInstance().getMediaPlayer().getCurrentPosition();
        // The lower bound is the third line's 20.5 s. The upper bound leaves room for playback
        // that continued after the seek.
        assertTrue("at the third line's time: " + position, position >= 20500 && position < 22000);
    }

    @Test
    public void theSeekBarAndTimesFollowTheProgress() throws Exception {
        open();
        // 65000 / 2 = 32500 ms, which is shown as elapsed "00:32", so the wait matches on the
        // "00:3" prefix.
        MusicPlayer.getInstance().seekTo(65000 / 2);
        advance(10);
        EventBus.getDefault().post(new PlaybackTickEvent());
        SeekBar bar = main.findViewById(R.id.seekbar);
        TextView elapsed = main.findViewById(R.id.text_hasplay);
        waitFor(() -> elapsed.getText().toString().startsWith("00:3"), 3000);
        // The bar maximum and text_remain are expected as 60000 and "01:00", values that do not
        // follow from the 32500 ms seek.
        assertEquals(60000, bar.getMax());
        assertTrue(bar.getProgress() >= 32500);
        assertEquals("01:00", ((TextView) main.findViewById(R.id.text_remain)).getText().toString());
    }

    @Test
    public void theButtonsDriveThePlayerAndTheRepeatIconFollowsTheMode() throws Exception {
        open();
        // Next moves from a to b, and previous returns to a, in the library's order.
        main.findViewById(R.id.fl_playbar_next).performClick();
        assertEquals("b", MusicPlayer.getInstance().getCurrentSong().title);
        main.findViewById(R.id.fl_playbar_prev).performClick();
        assertEquals("a", MusicPlayer.getInstance().getCurrentSong().title);
        advance(300);
        // After the extra advance, a is playing again, so this click pauses it.
        main.findViewById(R.id.fl_playbar_play_pause).performClick();
        advance(600);
        assertTrue(!MusicPlayer.getInstance().getMediaPlayer().isPlaying());

        ImageView repeat = main.findViewById(R.id.playbar_model);
        // Each click of the mode button must show the next icon in this order, starting from the
        // mode the player is in after open().
        int[] icons = {R.mipmap.ic_action_repeat_one, R.mipmap.ic_action_repeat_loop, R.mipmap.ic_action_repeat};
        for (int icon : icons) {
            main.findViewById(R.id.fl_playbar_model).performClick();
            advance(10);
            assertEquals(icon, shadowOf(repeat.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void theQueueOpensAtTheSongAndPlaysAndLikesFromIt() throws Exception {
        open();
        // The mask is shown while the queue panel is open, and clicking it closes the panel.
        View mask = main.findViewById(R.id.view_zhezhao);
        main.findViewById(R.id.fl_playbar_playinglist).performClick();
        advance(300);
        assertEquals(View.VISIBLE, mask.getVisibility());
        mask.performClick();
        advance(300);
        assertEquals(View.GONE, mask.getVisibility());

        // The queue is the song_listview inside the songList panel; its second row is b.
        ListView queue = main.findViewById(R.id.songList).findViewById(R.id.song_listview);
        waitFor(() -> queue.getChildCount() == 2, 3000);
        // The diange button on a row plays that row's song.
        queue.getChildAt(1).findViewById(R.id.diange).performClick();
        advance(300);
        assertEquals("b", MusicPlayer.getInstance().getCurrentSong().title);
        // duiBu on b's row must store a MyFav row keyed by b's library path.
        queue.getChildAt(1).findViewById(R.id.duiBu).performClick();
        assertTrue(DbManage.self().exist(MyFav.class, MyFavDao.Properties.Path.eq(songs.get(1).path)));
    }

    @Test
    public void theSkinColoursTheLyricAndTheControls() throws Exception {
        open();
        // Before any skin change, the current lyric line uses the day colour skin_text_main.
        assertEquals(app().getColor(R.color.skin_text_main), field(LrcView.class, "currentColor").get(lyric()));
        // Skin state type 1 switches to night, which must recolour the current lyric line to
        // skin_night_text_main.
        app().sendBroadcast(new android.content.Intent("DUDU_ACTION_SKIN_STATE").putExtra("DUDU_ACTION_SKIN_STATE_TYPE", 1));
        waitFor(() -> field(LrcView.class, "currentColor").get(lyric()).equals(app().getColor(R.color.skin_night_text_main)), 3000);
    }
}
