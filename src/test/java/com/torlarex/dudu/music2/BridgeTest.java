/*
 * Drives the app's bridge services through client stubs bound to their binders: the newer desktop
 * bridge, the older one and the control service. Each test first builds a silent library with
 * library(), so the player holds known songs a, b and c in that order, 60 s each. Each test then
 * sends commands and checks the current song or the messages the client has received, by numeric
 * code. Pushed messages arrive asynchronously and are checked with waitFor, while the song checks
 * straight after a send expect the command to have taken effect already.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SGetMusicList;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SMusicCmd;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SPlayMusic;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.OldC2SGetMusicList;
import com.torlarex.dudu.music2.event.FftDataEvent;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.PeakRmsEvent;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.service.ControllerService;
import com.torlarex.dudu.music2.service.DuduBridge2Service;
import com.torlarex.dudu.music2.service.DuduBridgeService;
import com.torlarex.stub.ControlClient;
import com.torlarex.stub.DesktopClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class BridgeTest extends AppTestBase {

    /**
     * Creates the service through Robolectric's lifecycle and calls onBind directly, so the binder
     * reaches the client with no connection callback.
     */
    private static IBinder bind(Class<? extends Service> type) {
        Intent intent = new Intent(app(), type);
        return Robolectric.buildService(type, intent).create().get().onBind(intent);
    }

    private static String song() {
        return MusicPlayer.getInstance().getCurrentSong().title;
    }

    @Test
    public void aConnectedDesktopGetsTheStateAndEachChange() throws Exception {
        library("SL_ALL", "a", "b");
        DesktopClient desktop = new DesktopClient(bind(DuduBridge2Service.class));
        // Right after binding, the desktop is expected to receive messages 200, 201 and 207
        // without asking for them.
        waitFor(() -> !desktop.received(200).isEmpty() && !desktop.received(201).isEmpty()
                && !desktop.received(207).isEmpty(), 5000);
        assertTrue(desktop.received(201).get(0), desktop.received(201).get(0).contains("\"title\":\"a\""));
        // The track length is 60000 ms in the database but appears here as 60, in whole seconds;
        // the list message below keeps 60000.
        assertTrue(desktop.received(201).get(0).contains("\"total\":60"));
        // A 202 message arrives much later, so this wait allows 20 s.
        waitFor(() -> !desktop.received(202).isEmpty(), 20000);

        MusicPlayer.getInstance().playNext();
        waitFor(() -> desktop.received(201).size() == 2, 5000);
        assertTrue(desktop.received(201).get(1).contains("\"title\":\"b\""));
        MusicPlayer.getInstance().toggleRepeatMode();
        waitFor(() -> desktop.received(207).contains("{\"model\":101}"), 5000);
        EventBus.getDefault().post(new PeakRmsEvent(-900));
        waitFor(() -> desktop.received(205).contains("{\"rms\":-900}"), 5000);
        // The first array appears as data and the second as ndata, and the sampling rate is copied
        // through.
        EventBus.getDefault().post(new FftDataEvent(new byte[]{1, 2}, new byte[]{3}, 44100));
        waitFor(() -> desktop.received(208).contains("{\"ndata\":[3],\"data\":[1,2],\"samplingRate\":44100}"), 5000);
        EventBus.getDefault().post(new com.torlarex.dudu.music2.common.timer.event.PlaybackTickEvent());
        waitFor(() -> !desktop.received(204).isEmpty(), 5000);
    }

    @Test
    public void theDesktopsCommandsListAndPlayRequestsDriveThePlayer() throws Exception {
        List<Song> songs = library("SL_ALL", "a", "b", "c");
        DesktopClient desktop = new DesktopClient(bind(DuduBridge2Service.class));
        desktop.send(new C2SMusicCmd().setMusicCmd(100));
        // From song a, command 100 moves to b and 104 returns to a.
        assertEquals("b", song());
        desktop.send(new C2SMusicCmd().setMusicCmd(104));
        assertEquals("a", song());
        // Lets playback start before 102 pauses it; the 600 ms that follow allow the pause to
        // complete.
        advance(100);
        desktop.send(new C2SMusicCmd().setMusicCmd(102));
        advance(600);
        assertTrue(!MusicPlayer.getInstance().getMediaPlayer().isPlaying());
        desktop.send(new C2SMusicCmd().setMusicCmd(101));
        advance(100);
        assertTrue(MusicPlayer.getInstance().getMediaPlayer().isPlaying());
        desktop.send(new C2SMusicCmd().setMusicCmd(103));
        waitFor(() -> desktop.received(207).contains("{\"model\":101}"), 5000);

        desktop.send(new C2SGetMusicList());
        String list = desktop.received(104).get(0);
        assertTrue(list, list.contains("{\"index\":2,\"total\":60000,\"title\":\"c\",\"zuozhe\":\"artist c\",\"path\":\"" + songs.get(2).path + "\"}"));

        desktop.send(new C2SPlayMusic().setIndex(2));
        assertEquals("c", song());
        desktop.send(new C2SPlayMusic().setIndex(2).setPath(songs.get(1).path));
        // Index 2 alone would choose c, but the path of b wins.
        assertEquals("a stale index gives way to the path", "b", song());
        // Index 9 is past the three songs, so the song is found by title and artist.
        desktop.send(new C2SPlayMusic().setIndex(9).setTitle("a").setZuozhe("artist a"));
        assertEquals("a", song());

        // An unknown code yields one error text instead of a reply.
        desktop.send(105, "{}");
        assertEquals(List.of("105 未知的命令!"), desktop.errors);
    }

    @Test
    public void theOlderBridgeHasItsOwnCodesAndList() throws Exception {
        library("SL_ALL", "a", "b", "c");
        DesktopClient desktop = new DesktopClient(bind(DuduBridgeService.class));
        // This bridge maps the codes the other way round: 101 moves from a to b and 100 goes back
        // to a.
        desktop.send(new C2SMusicCmd().setMusicCmd(101));
        assertEquals("b", song());
        desktop.send(new C2SMusicCmd().setMusicCmd(100));
        assertEquals("a", song());
        desktop.send(new OldC2SGetMusicList());
        // The older list uses the short keys i, t and a for index, title and artist.
        assertTrue(desktop.received(106).get(0).contains("{\"i\":1,\"t\":\"b\",\"a\":\"artist b\"}"));
        desktop.send(new C2SPlayMusic().setIndex(7).setTitle("c").setZuozhe("artist c"));
        assertEquals("c", song());
        desktop.send(new C2SGetMusicList());
        // This bridge refuses the newer list request with exactly one error.
        assertEquals(1, desktop.errors.size());
        waitFor(() -> !desktop.received(202).isEmpty(), 20000);
    }

    @Test
    public void theControlServiceDrivesThePlayerAndPushesItsState() throws Exception {
        library("SL_ALL", "a", "b");
        ControlClient control = new ControlClient(bind(ControllerService.class));
        // Binding pushes the playing state and the song info, with the duration in seconds.
        waitFor(() -> control.received("state true") && control.received("info a artist a 60"), 5000);
        // The cover push for song a may take up to 20 s to arrive.
        waitFor(() -> control.pushes.stream().anyMatch(p -> p.startsWith("cover a ")), 20000);
        control.control.musicNext();
        assertEquals("b", song());
        waitFor(() -> control.received("info b artist b 60"), 5000);
        control.control.musicPre();
        assertEquals("a", song());
        advance(100);
        control.control.musicPause();
        advance(600);
        waitFor(() -> control.received("state false"), 5000);
        control.control.musicPlay();
        advance(100);
        assertTrue(MusicPlayer.getInstance().getMediaPlayer().isPlaying());
        control.control.musicPlayOrPause();
        advance(600);
        assertTrue(!MusicPlayer.getInstance().getMediaPlayer().isPlaying());
        EventBus.getDefault().post(new com.torlarex.dudu.music2.common.timer.event.PlaybackTickEvent());
        control.control.musicPlay();
        advance(100);
        EventBus.getDefault().post(new PeakRmsEvent(-5));
        EventBus.getDefault().post(new FftDataEvent(new byte[]{1}, new byte[]{1, 2, 3}, 8000));
        // The wave line carries the length of the second array (3), the sampling rate 8000 and the
        // rms -5.
        waitFor(() -> control.received("wave 3 8000 -5"), 5000);
    }
}
