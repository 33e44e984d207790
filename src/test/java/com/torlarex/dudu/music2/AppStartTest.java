/*
 * Checks what the application's start leaves running, using the per-test app and reset of
 * AppTestBase. The app context and the database are usable at once, a playback tick is posted on
 * the default EventBus every half second, ignition broadcasts pause the player, and day/night
 * broadcasts switch the skin. The tick test registers this class on the bus to count events. The
 * other tests drive the main looper with advance or waitFor so that queued work falls due.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torlarex.dudu.music2.common.AppContext;
import com.torlarex.dudu.music2.common.SkinUtil;
import com.torlarex.dudu.music2.common.timer.event.PlaybackTickEvent;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.libs.duduSkin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class AppStartTest extends AppTestBase {
    /**
     * Atomic because, with POSTING mode, the handler runs on whichever thread posts the tick, not
     * on the test thread.
     */
    private final AtomicInteger ticks = new AtomicInteger();

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTick(PlaybackTickEvent event) {
        ticks.incrementAndGet();
    }

    @Test
    public void startOpensTheDatabaseAndTicksEveryHalfSecond() throws Exception {
        assertSame(app(), AppContext.getInstance().getContext());

        DbManage.self().insertOrReplace(new MyFav().setPath("/sdcard/a.mp3"));
        assertEquals("/sdcard/a.mp3", DbManage.self().get(MyFav.class, "/sdcard/a.mp3").getPath());

        EventBus.getDefault().register(this);
        // A real sleep, since the ticks come from a timer thread rather than from the looper.
        // Registration lands at an unknown point of the 500 ms period, so 1300 ms holds 2 or 3
        // ticks: a first tick at 100 ms gives 100, 600 and 1100; a first tick at 400 ms gives only
        // 400 and 900.
        Thread.sleep(1300);
        EventBus.getDefault().unregister(this);
        int n = ticks.get();
        assertTrue("ticks in 1.3 s: " + n, n >= 2 && n <= 3);
    }

    @Test
    public void accOffPausesThePlayingSong() throws Exception {
        File song = audioFile(new File(app().getFilesDir(), "music"), "a.wav", 60000);
        DbManage.self().insertOrReplace(new LocalMusic(song.getPath(), song.getParent() + "/", "a", "", "", 60000, song.length()));
        grantStorage();
        MusicPlayer.getInstance().loadSongList();
        // Gives the list load 1100 ms of looper time, so the first song is playing before any
        // broadcast is sent.
        advance(1100);
        assertTrue(MusicPlayer.getInstance().getMediaPlayer().isPlaying());

        app().sendBroadcast(new Intent("xy.android.acc.on"));
        // acc.on must leave playback running; only acc.off, below, pauses it.
        advance(600);
        assertTrue(MusicPlayer.getInstance().getMediaPlayer().isPlaying());

        app().sendBroadcast(new Intent("xy.android.acc.off"));
        advance(600);
        assertFalse(MusicPlayer.getInstance().getMediaPlayer().isPlaying());
    }

    @Test
    public void dayNightBroadcastSwitchesTheSkin() throws Exception {
        assertTrue("the start asks for the day/night state", shadowOf(app()).getBroadcastIntents().stream()
                .anyMatch(i -> "DUDU_ACTION_REQUEST_SKIN_STATE".equals(i.getAction())));
        int day = app().getColor(R.color.skin_text1);
        int night = app().getColor(R.color.skin_night_text1);
        // Waits out any skin change still running from the start, so the next broadcast is not
        // applied on top of it.
        waitFor(() -> !(Boolean) field(SkinManager.class, "changing").get(SkinManager.getInstance()), 3000);

        // Type 1 turns night on and type 0, below, turns day back on. The colour check then waits
        // for the skin to finish loading.
        app().sendBroadcast(new Intent("DUDU_ACTION_SKIN_STATE").putExtra("DUDU_ACTION_SKIN_STATE_TYPE", 1));
        ShadowLooper.idleMainLooper();
        assertTrue(SkinUtil.isNight());
        waitFor(() -> SkinManager.getInstance().getColor(R.color.skin_text1) == night, 3000);

        app().sendBroadcast(new Intent("DUDU_ACTION_SKIN_STATE").putExtra("DUDU_ACTION_SKIN_STATE_TYPE", 0));
        ShadowLooper.idleMainLooper();
        assertFalse(SkinUtil.isNight());
        waitFor(() -> SkinManager.getInstance().getColor(R.color.skin_text1) == day, 3000);
    }
}
