/*
 * Tests the app's broadcast entry points and its startup service. Media-button key events, a
 * voice-search action with three kinds of extra, and a media-mounted intent are each sent through
 * the application context. After each one, the tests check the current song and whether it plays.
 * playing() reduces the player to "title playing" or "title paused", so each step is one string
 * comparison. The last test checks that starting the app already asked for MusicService, and that
 * the service posts a foreground notification with an icon.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.service.MusicService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ReceiversTest extends AppTestBase {

    private static String playing() {
        MusicPlayer player = MusicPlayer.getInstance();
        // Requires a current song; with none it fails on getCurrentSong().title.
        return player.getCurrentSong().title + (player.getMediaPlayer().isPlaying() ? " playing" : " paused");
    }

    private static void key(int code) {
        // Each key is sent as a DOWN then an UP event, like a real button press.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        }
        // Gives the receiver and player time to act before the caller asserts.
        advance(600);
    }

    private static void voice(String extra, String value) {
        app().sendBroadcast(new Intent("com.byd.action.AUTOVOICE_SEARCH_PLUS").putExtra(extra, value));
        advance(600);
    }

    @Test
    public void mediaKeysDriveThePlayer() throws Exception {
        library("SL_ALL", "a", "b", "c");
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        // A toggle from the state library() leaves behind ends with a paused.
        assertEquals("a paused", playing());
        key(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals("a playing", playing());
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("b playing", playing());
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("a playing", playing());
        key(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals("a paused", playing());
    }

    @Test
    public void playPauseWithNoSongsDoesNothing() {
        // With no library loaded, a toggle must not pick any song.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        advance(1000);
        assertNull(MusicPlayer.getInstance().getCurrentSong());
    }

    @Test
    public void voiceSearchPlaysByTitleAlbumOrArtist() throws Exception {
        library("SL_ALL", "a", "b", "c");
        voice("EXTRA_KEYWORDS_SEARCH", "b");
        assertEquals("b playing", playing());
        // The album search only acts when the value carries the suffix after the bar; the next
        // step shows that without it the song stays c.
        voice("EXTRA_SOURCE_SEARCH", "album c|专辑");
        assertEquals("c playing", playing());
        voice("EXTRA_SOURCE_SEARCH", "album a");
        assertEquals("without the album mark nothing happens", "c playing", playing());
        voice("EXTRA_ARTIST_SEARCH", "artist a");
        assertEquals("a playing", playing());
        voice("EXTRA_KEYWORDS_SEARCH", "zzz");
        // A keyword with no match leaves the song unchanged and shows the not-found toast instead.
        assertEquals("没有找到歌曲", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mountingAUsbDrivePlays() throws Exception {
        // Auto play is switched off, yet the mount must still start a, so this path plays
        // regardless of that setting.
        SharedPreUtil.saveBoolean("SDATA_AUTO_PLAY", false);
        library("SL_ALL", "a");
        // Robolectric hands a broadcast only to receivers that match its action alone, so the
        // system's delivery is done here: the receiver that the manifest matches gets the intent.
        Intent mounted = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb"));
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(mounted, 0);
        // Exactly one manifest receiver must match the mounted intent with its file URI. The
        // receiver is then built from its class name by reflection and called directly.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(app(), mounted);
        advance(600);
        assertEquals("a playing", playing());
    }

    @Test
    public void theAppStartsItsForegroundService() {
        // The service was started during app startup, so it is already queued before the test does
        // anything.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        // Creating the service with the intent the app used must make it post a foreground
        // notification that has a small icon.
        MusicService service = Robolectric.buildService(MusicService.class, started).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
    }
}
