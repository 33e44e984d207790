/*
 * Drives the MusicPlayer singleton through song libraries set up by the base class. It covers
 * restoring the last song, switching song lists, next and previous under each repeat mode, seeking
 * and progress ticks, audio focus, the equalizer and visualizer, cover extraction, and the
 * broadcast shared with other players. The subscriber methods turn each event into a short string,
 * or keep FFT events whole, in one list that tests read after registering with EventBus. playing()
 * gives the current title followed by playing or paused. Two tests swap in the Device shadows
 * where Robolectric's visualizer or metadata retriever answers nothing useful.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;

import com.torlarex.dudu.music2.common.StoragePaths;
import com.torlarex.dudu.music2.common.timer.event.PlaybackTickEvent;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.MusicCoverUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.event.FftDataEvent;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.PeakRmsEvent;
import com.torlarex.dudu.music2.event.ProgressChangeEvent;
import com.torlarex.dudu.music2.event.RepeatModeEvent;
import com.torlarex.dudu.music2.event.SongChangeEvent;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.repertory.db.entiy.MyEqualizer;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.StandardArtwork;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class PlaybackTest extends AppTestBase {
    /**
     * The list is synchronized because POSTING delivers on whichever thread posts, while waitFor
     * reads the list from the test thread.
     */
    private final List<Object> events = Collections.synchronizedList(new ArrayList<>());

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void on(RepeatModeEvent event) {
        events.add("repeat " + event.getRepeatMode());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void on(ProgressChangeEvent event) {
        events.add("progress " + event.getPosition() + "/" + event.getDuration());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void on(SongChangeEvent event) {
        events.add("song " + event.getSong().title);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void on(FftDataEvent event) {
        events.add(event);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void on(PeakRmsEvent event) {
        events.add("rms " + event.getRms());
    }

    private static MusicPlayer player() {
        return MusicPlayer.getInstance();
    }

    /**
     * Reads as, for example, "c paused", so one assertion checks both the song and its state.
     */
    private static String playing() {
        return player().getCurrentSong().title + (player().getMediaPlayer().isPlaying() ? " playing" : " paused");
    }

    @Test
    public void theFavouriteListRestoresItsLastSongPausedAtItsPosition() throws Exception {
        File dir = new File(deviceStorage(), "Music");
        // The favourite paths lie in the same Music folder under deviceStorage that the folder
        // test lists a and b from.
        DbManage.self().insertOrReplace(new MyFav().setPath(new File(dir, "b.wav").getPath()));
        DbManage.self().insertOrReplace(new MyFav().setPath(new File(dir, "c.wav").getPath()));
        SharedPreUtil.saveString("SDATA_LAST_PLAY_SONG", new File(dir, "c.wav").getPath());
        SharedPreUtil.saveLong("SDATA_LAST_PLAY_SONG_POSTION", 3000);
        SharedPreUtil.saveBoolean("SDATA_AUTO_PLAY", false);

        // Only the two favourites make up the SL_FAV list. With auto play off, the saved last song
        // c is loaded paused at the saved 3000.
        List<Song> list = library("SL_FAV", "a", "b", "c");
        assertEquals(2, list.size());
        assertEquals("c paused", playing());
        assertEquals(3000, player().getMediaPlayer().getCurrentPosition());
    }

    @Test
    public void aFolderListPlaysItsFirstSongAndAnotherListReplacesIt() throws Exception {
        // A folder mark is SL_FOLDER: followed by the folder path and a trailing slash. The first
        // song of that list starts on its own.
        library("SL_FOLDER:" + new File(deviceStorage(), "Music").getPath() + "/", "a", "b");
        assertEquals("a playing", playing());

        File other = new File(deviceStorage(), "Other");
        Song x = new Song();
        x.title = "x";
        x.path = audioFile(other, "x.wav", 60000).getPath();
        x.pinyin = "x";
        // Choosing a song from another list replaces the play list with that list and saves its
        // mark.
        player().playFromSongList(x, "SL_FOLDER:" + other.getPath() + "/", Collections.singletonList(x));
        advance(600);
        assertEquals("x playing", playing());
        assertEquals(1, player().getPlayList().size());
        assertEquals("SL_FOLDER:" + other.getPath() + "/", SharedPreUtil.getString("SDATA_SONG_LIST_MARK"));
    }

    @Test
    public void playingTellsOtherPlayersAndTheToggleFadesOut() throws Exception {
        List<Song> list = library("SL_ALL", "a", "b");
        EventBus.getDefault().register(this);
        player().playFromSongList(list.get(1), "SL_ALL", list);
        advance(100);
        assertEquals("b playing", playing());
        assertTrue(events.contains("song b"));
        // The last broadcast sent is the one for this start, carrying 100 in both extras.
        // anotherPlayerStartingPausesThisOne shows that receiving these same values does not pause
        // the player.
        Intent told = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals("com.torlarex.dudu.media.action", told.getAction());
        assertEquals(100, told.getIntExtra("DUDU_ACTION_TYPE", 0));
        assertEquals(100, told.getIntExtra("DUDU_ACTION_MACTION", 0));

        // resume() toggles playback. The pause is read after 600 of advance, and the restart after
        // only 100.
        player().resume();
        advance(600);
        assertEquals("b paused", playing());
        player().resume();
        advance(100);
        assertEquals("b playing", playing());
    }

    @Test
    public void nextAndPreviousFollowTheRepeatMode() throws Exception {
        library("SL_ALL", "a", "b", "c");
        EventBus.getDefault().register(this);
        // The list starts on a, so two steps reach c and a third wraps back to a. Previous from a
        // wraps to c.
        player().playNext();
        player().playNext();
        assertEquals("c", player().getCurrentSong().title);
        player().playNext();
        assertEquals("after the last comes the first", "a", player().getCurrentSong().title);
        player().playPrevious();
        assertEquals("c", player().getCurrentSong().title);

        // The first toggle stores mode 2 and saves a shuffle order, which stepping through songs
        // must leave unchanged.
        player().toggleRepeatMode();
        assertEquals(2, SharedPreUtil.getInteger("SDATA_REPEAT_TYPE", 0));
        String order = SharedPreUtil.getString("SDATA_RANDOM_MUSIC_LIST_TEMP");
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            player().playNext();
            seen.add(player().getCurrentSong().title);
        }
        assertEquals("the saved shuffle order stays", order, SharedPreUtil.getString("SDATA_RANDOM_MUSIC_LIST_TEMP"));
        // loadSongList must read that order back into randomIndexList. Both sides are cut down to
        // digits and commas, so only the numbers and their order are compared.
        player().loadSongList();
        assertEquals("and is restored", order.replaceAll("[^0-9,]", ""),
                field(MusicPlayer.class, "randomIndexList").get(player()).toString().replaceAll("[^0-9,]", ""));

        // After the second toggle, playNext stays on the current song, which here is the last one
        // reached while shuffling.
        player().toggleRepeatMode();
        player().playNext();
        player().playNext();
        assertEquals("repeat one", seen.get(1), player().getCurrentSong().title);
        player().toggleRepeatMode();
        // Toggling from mode 2 gives 1 and then 0, and the events are posted in that order.
        assertEquals(List.of("repeat 2", "repeat 1", "repeat 0"), events.stream()
                .filter(e -> e.toString().startsWith("repeat")).collect(Collectors.toList()));

        // A fourth toggle, starting from 0. The list of four songs must then get a shuffle order
        // over all four, not just the three from before.
        player().toggleRepeatMode();
        List<Song> four = new ArrayList<>(player().getPlayList());
        Song x = new Song();
        x.title = "x";
        x.path = audioFile(new File(deviceStorage(), "Other"), "x.wav", 60000).getPath();
        four.add(x);
        player().playFromSongList(x, "SL_FOLDER:other", four);
        assertEquals("a longer list is shuffled whole", 4,
                ((List<?>) field(MusicPlayer.class, "randomIndexList").get(player())).size());
    }

    @Test
    public void thePlayingSongChosenFromAnotherListPlaysOn() throws Exception {
        List<Song> list = library("SL_ALL", "a", "b", "c");
        // Picking the song that is already playing, from another list, keeps it playing.
        player().playFromSongList(list.get(0), "SL_FAV", List.of(list.get(0), list.get(1)));
        advance(600);
        assertEquals("a playing", playing());
    }

    @Test
    public void aSkipToAMissingFileKeepsTheSongAndItsControls() throws Exception {
        List<Song> list = library("SL_ALL", "a", "b");
        // With b's file gone, skipping to b leaves a playing, and the toggle still pauses it.
        new File(list.get(1).path).delete();
        player().playNext();
        advance(600);
        assertEquals("a playing", playing());
        player().resume();
        advance(600);
        assertEquals("a paused", playing());
    }

    @Test
    public void seekClampsAndTheTickReportsAndSavesProgress() throws Exception {
        library("SL_ALL", "a", "b");
        EventBus.getDefault().register(this);
        MediaPlayer media = player().getMediaPlayer();
        // Robolectric's player counts on from where it stood when a seek lands: positions are
        // compared with the one that a seek to 0 gives.
        player().seekTo(-500);
        ShadowLooper.idleMainLooper();
        int zero = media.getCurrentPosition();
        // A seek to 0 must land where the seek to -500 did, so a negative seek clamps to the
        // start.
        player().seekTo(0);
        ShadowLooper.idleMainLooper();
        assertEquals(zero, media.getCurrentPosition());
        // A seek to 40000 reads as the zero reference plus 40000, for example 40000 when the
        // reference is 0.
        player().seekTo(40000);
        ShadowLooper.idleMainLooper();
        assertEquals(zero + 40000, media.getCurrentPosition());
        player().seekTo(20000);
        ShadowLooper.idleMainLooper();
        advance(1000);
        int position = media.getCurrentPosition();
        // The tick must post progress as position/duration, with 60000 as song a's duration, and
        // save the position under SDATA_LAST_PLAY_SONG_POSTION. waitFor polls in case the post
        // arrives from another thread.
        EventBus.getDefault().post(new PlaybackTickEvent());
        waitFor(() -> events.contains("progress " + position + "/60000"), 3000);
        assertEquals(position, SharedPreUtil.getLong("SDATA_LAST_PLAY_SONG_POSTION", -1));

        // A seek beyond the 60000 duration ends song a and moves on to b.
        player().seekTo(999999);
        advance(100);
        assertEquals("a seek past the end ends the song", "b", player().getCurrentSong().title);
    }

    @Test
    public void losingFocusPausesAndOnlyATransientLossResumes() throws Exception {
        library("SL_ALL", "a");
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        // A transient loss pauses playback, and a later gain resumes it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        advance(600);
        assertEquals("a paused", playing());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        advance(600);
        assertEquals("a playing", playing());

        // A permanent loss pauses playback, and a gain afterwards must not resume it.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        advance(600);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        advance(600);
        assertEquals("a paused", playing());

        // With a already paused, a transient loss followed by a gain must leave it paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        advance(600);
        assertEquals("a prompt over a paused song", "a paused", playing());
    }

    @Test
    public void theEqualizerComesBackWithTheSavedLevels() throws Exception {
        library("SL_ALL", "a");
        // A temporary Equalizer on the player's session reveals band 0's centre frequency, which
        // is the key of MyEqualizer rows. It is released before the player builds its own.
        Equalizer probe = new Equalizer(0, player().getMediaPlayer().getAudioSessionId());
        int first = probe.getCenterFreq((short) 0);
        probe.release();
        DbManage.self().insertOrReplace(new MyEqualizer(String.valueOf(first), (short) 300));
        // The open flag is stored as the switch would leave it.
        SharedPreUtil.saveBoolean("SDATA_EQUALIZER_OPEN", true);

        player().restoreEqualizer();
        Equalizer equalizer = player().getEqualizer();
        assertTrue(equalizer.getEnabled());
        assertEquals(300, equalizer.getBandLevel((short) 0));

        player().releaseEqualizer();
        // With no rows saved, restoring leaves band 0 at 0.
        DbManage.self().deleteAll(MyEqualizer.class);
        player().restoreEqualizer();
        assertEquals("a band without a saved level", 0, player().getEqualizer().getBandLevel((short) 0));
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void theVisualizerPostsSpectrumAndLevel() throws Exception {
        // Record audio is granted before initVisualizer runs, and DeviceVisualizer supplies the
        // capture size range and rate.
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        library("SL_ALL", "a");
        player().initVisualizer();
        EventBus.getDefault().register(this);
        // The Visualizer is read from the player's private field so its shadow can be fed data.
        Visualizer visualizer = (Visualizer) field(MusicPlayer.class, "visualizer").get(player());
        ShadowVisualizer shadow = shadowOf(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Each FFT byte is its index mod 8, so the values repeat 0 to 7.
                for (int i = 0; i < fft.length; i++) {
                    fft[i] = (byte) (i % 8);
                }
                return Visualizer.SUCCESS;
            }

            @Override
            public int getPeakRms(Visualizer.MeasurementPeakRms measurement) {
                measurement.mRms = -1234;
                return Visualizer.SUCCESS;
            }
        });
        // The assertions right after this call show that one capture posts both events during the
        // call.
        shadow.triggerDataCapture();

        assertTrue(events.toString(), events.contains("rms -1234"));
        FftDataEvent fft = (FftDataEvent) events.stream().filter(e -> e instanceof FftDataEvent).findFirst().get();
        assertEquals(256, fft.getFft().length);
        // Blocks of 4 bytes are averaged with integer division: 0+1+2+3 = 6 gives 1, and 4+5+6+7 =
        // 22 gives 5. Since there are 256 means, the capture covers 1024 bytes.
        assertEquals("the mean of each block of 4", 1, fft.getFft()[0]);
        assertEquals(5, fft.getFft()[1]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = DeviceRetriever.class)
    public void eachSongOfANewListGetsItsTagPictureAsCover() throws Exception {
        // The cover folder is created up front for the cover files checked below.
        new File(StoragePaths.COVER_DIR).mkdirs();
        File dir = new File(deviceStorage(), "Music");
        // A 96 by 96 red PNG is written into b.mp3's tag, and DeviceRetriever hands it back as the
        // embedded picture.
        Bitmap red = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        File b = mp3File(dir, "b.mp3", 40);
        AudioFile audio = AudioFileIO.read(b);
        Artwork picture = new StandardArtwork();
        picture.setBinaryData(png.toByteArray());
        picture.setMimeType("image/png");
        audio.getTagOrCreateAndSetDefault().setField(picture);
        audio.commit();
        // b is stored as a LocalMusic row, so SL_ALL lists it beside a and the list has 2 songs.
        DbManage.self().insertOrReplace(new LocalMusic(b.getPath(), dir.getPath() + "/", "b", "artist b", "album b", 1000, b.length()));

        List<Song> list = library("SL_ALL", "a");
        assertEquals(2, list.size());
        // Each cover file is named by the MD5 of its song's path. A song without a picture gets an
        // empty file, as the length check shows.
        File none = new File(StoragePaths.COVER_DIR + CommonUtil.MD5(list.get(0).path));
        File cover = new File(StoragePaths.COVER_DIR + CommonUtil.MD5(b.getPath()));
        waitFor(() -> none.exists() && cover.exists(), 5000);
        assertEquals("a song without a picture", 0, none.length());
        List<Bitmap> shown = Collections.synchronizedList(new ArrayList<>());
        // Loading b's cover must decode the tag's PNG: 96 pixels wide and red at the centre.
        MusicCoverUtil.load("b", b.getPath(), (path, bitmap, url) -> shown.add(bitmap));
        waitFor(() -> !shown.isEmpty(), 5000);
        assertNotNull("the tag's picture", shown.get(0));
        assertEquals(96, shown.get(0).getWidth());
        assertEquals(Color.RED, shown.get(0).getPixel(48, 48));
    }

    @Test
    public void anotherPlayerStartingPausesThisOne() throws Exception {
        library("SL_ALL", "a");
        // A broadcast with 100 in both extras, the values this player sends when it starts, leaves
        // it playing. With DUDU_ACTION_TYPE set to 101 the player pauses.
        app().sendBroadcast(new Intent("com.torlarex.dudu.media.action").putExtra("DUDU_ACTION_TYPE", 100)
                .putExtra("DUDU_ACTION_MACTION", 100));
        advance(600);
        assertEquals("a playing", playing());
        app().sendBroadcast(new Intent("com.torlarex.dudu.media.action").putExtra("DUDU_ACTION_TYPE", 101)
                .putExtra("DUDU_ACTION_MACTION", 100));
        advance(600);
        assertEquals("a paused", playing());
    }

    @Test
    public void aNewSongDuringAPauseFadeKeepsPlaying() throws Exception {
        List<Song> list = library("SL_ALL", "a", "b");
        // A pause is under way when b is chosen 100 later. After 1000, b must still be playing, so
        // the pause does not stop the new song.
        player().pause();
        advance(100);
        player().playFromSongList(list.get(1), "SL_ALL", list);
        advance(1000);
        assertEquals("b playing", playing());
    }
}
