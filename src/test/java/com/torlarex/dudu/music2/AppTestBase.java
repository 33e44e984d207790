package com.torlarex.dudu.music2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.torlarex.dudu.music2.common.MediaScanner;
import com.torlarex.dudu.music2.common.SkinUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.common.time.TimeManage;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.stub.MusicWebServer;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Robolectric creates DuduMusicApp before each test, and AppContext.init runs as on a device. The
 * app's singletons outlive one test in the same JVM, so each test ends by putting them back as a
 * new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final java.util.logging.Logger TAG_LOG = java.util.logging.Logger.getLogger("org.jaudiotagger");

    static {
        // The tag library logs heavily while writing tags.
        TAG_LOG.setLevel(java.util.logging.Level.OFF);
    }

    /**
     * The device's storage: a folder under /mnt, one of the places where the app's scanner looks
     * for music. It is the same folder for every test of this JVM, so that paths the app keeps in
     * static fields (such as the cover folder) stay valid, and it is emptied after each test.
     */
    protected static final File STORAGE = new File("/mnt/sdcard-robolectric-" + ProcessHandle.current().pid());

    static {
        // Removes the folder when the JVM ends. Deleting it after each test empties it without
        // removing it for good.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> delete(STORAGE)));
    }

    /**
     * JUnit makes a new instance for each test, so this is false at the start of every test.
     */
    private boolean storageUsed;

    /**
     * The web service that the app asks for covers and lyrics is this machine's stand-in (with
     * nothing to give unless a test fills its folder), reached through the HTTP proxy setting.
     */
    private static MusicWebServer web;

    @Before
    public void useTheWebStandIn() throws IOException {
        // Started once per JVM and kept for later tests.
        if (web == null) {
            web = new MusicWebServer(Files.createTempDirectory("web").toFile());
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(web.port()));
    }

    protected File deviceStorage() throws Exception {
        if (!storageUsed) {
            // Files are placed once the scan that the app's start began has finished, as on a
            // device that has been running a while.
            awaitScanner();
            STORAGE.mkdirs();
            // Makes Environment.getExternalStorageDirectory return this folder for the rest of the
            // test.
            ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
            storageUsed = true;
        }
        return STORAGE;
    }

    private static void delete(File root) {
        try (Stream<Path> files = Files.walk(root.toPath())) {
            // Files.walk lists a folder before its contents, so reversing deletes children first.
            // A missing root raises NoSuchFileException, which is ignored.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        } catch (IOException ignored) {
        }
    }

    @After
    public void resetProcess() throws Exception {
        // The scan must end before its files are deleted, so this comes first.
        awaitScanner();
        delete(STORAGE);
        Object timer = field(TimeManage.class, "self").get(null);
        if (timer != null) {
            ((java.util.concurrent.ExecutorService) field(TimeManage.class, "timer").get(timer)).shutdownNow();
            field(TimeManage.class, "self").set(null, null);
        }
        // The next getDefault builds a new bus, which drops this test's subscribers.
        field(EventBus.class, "defaultInstance").set(null, null);
        renew(MusicPlayer.getInstance());
        renew(SkinManager.getInstance());
        field(SkinUtil.class, "night").set(null, false);
        field(com.torlarex.dudu.music2.ui.main.MyFavFragment.class, "emptyNotified").set(null, true);
        field(MediaScanner.class, "scanning").set(null, false);
    }

    /** Gives a singleton's instance fields the values of a newly made one. */
    private static void renew(Object instance) throws Exception {
        // Needs a no-arg constructor, which runs once more here with its side effects.
        Constructor<?> constructor = instance.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        // Only fields declared on the class itself: inherited ones keep their values.
        for (Field f : instance.getClass().getDeclaredFields()) {
            // Static and final fields are left as they are.
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                // The references are shared with the fresh object, not copied.
                f.set(instance, f.get(fresh));
            }
        }
    }

    protected static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Finds only fields declared on that class, so renaming one breaks the tests with
        // NoSuchFieldException.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    protected static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // A condition that already holds returns at once. Exceptions from the condition pass
        // through.
        while (!condition.call()) {
            // The limit is real time, checked only after a false result.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + millis + " ms");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Runs work that became due as the condition turned true.
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper's clock run on by the given time, running what falls due. */
    protected static void advance(long millis) {
        // Moves Robolectric's clock, not real time, so this takes no wall-clock time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user grants the storage permissions that the app asks for. */
    protected static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes a silent 16-bit stereo 44.1 kHz WAV file of the given length, and tells Robolectric's
     * MediaPlayer how long it plays.
     */
    protected static File audioFile(File dir, String name, int millis) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        // Four bytes per frame (2 channels × 16 bits). The long keeps 44100 × millis from
        // overflowing int once millis passes about 48,700. For example, 10 ms gives 441 frames, or
        // 1,764 bytes.
        int data = (int) (44100L * millis / 1000) * 4;
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'R', 'I', 'F', 'F'});
            // RIFF size is the file length minus 8: 36 header bytes after this field, plus the
            // data.
            le(out, 36 + data, 4);
            out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
            // fmt chunk length, then format 1 (PCM) and 2 channels.
            le(out, 16, 4);
            le(out, 1, 2);
            le(out, 2, 2);
            le(out, 44100, 4);
            // Byte rate is 44100 × 4 = 176,400, and the block is 4 bytes per frame.
            le(out, 44100 * 4, 4);
            le(out, 4, 2);
            le(out, 16, 2);
            out.write(new byte[]{'d', 'a', 't', 'a'});
            le(out, data, 4);
            out.write(new byte[data]);
        }
        // Robolectric's MediaPlayer does not read the file, so its duration is set here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file;
    }

    /**
     * Writes an MP3 file without tags: silent MPEG-1 layer III frames at 128 kbit/s, 44.1 kHz
     * (about 26 ms each).
     */
    protected static File mp3File(File dir, String name, int frames) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        try (OutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < frames; i++) {
                out.write(frame);
            }
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(frames * 26, 0));
        return file;
    }

    /** Writes title, artist and album tags into an audio file. */
    protected static File tagged(File file, String title, String artist, String album) throws Exception {
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        // Writes into the file itself, so the file must exist and be in a format the library can
        // tag.
        audio.commit();
        return file;
    }

    /**
     * A library of silent songs, one per title, in the order the player sorts them (give titles
     * in pinyin order). Storage is granted and the player loads the list as after the permission
     * request; SDATA_AUTO_PLAY decides whether the first song then plays.
     */
    protected List<Song> library(String mark, String... titles) throws Exception {
        File dir = new File(deviceStorage(), "Music");
        for (String title : titles) {
            // A short file is enough: Robolectric's player is told that it plays for a minute.
            File file = audioFile(dir, title + ".wav", 10);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
            // The folder path ends in "/", as in the rows the tests compare with.
            DbManage.self().insertOrReplace(new LocalMusic(file.getPath(), dir.getPath() + "/", title, "artist " + title,
                    "album " + title, 60000, file.length()));
        }
        // Chooses which list the player loads, e.g. SL_ALL for all songs.
        SharedPreUtil.saveString("SDATA_SONG_LIST_MARK", mark);
        grantStorage();
        MusicPlayer.getInstance().loadSongList();
        // Moves the clock past the load's queued work, so the list is filled (and the first song
        // playing, if auto-play is on).
        advance(1100);
        // A copy, so later player changes do not alter the returned list.
        return new ArrayList<>(MusicPlayer.getInstance().getPlayList());
    }

    /** Waits until no scan is running, such as the one that the app's start began. */
    protected static void awaitScanner() throws Exception {
        // Up to 20 s, since a scan works on real threads.
        waitFor(() -> !(Boolean) field(MediaScanner.class, "scanning").get(null), 20000);
    }

    private static void le(OutputStream out, int value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            // Little-endian: write(int) keeps only the low 8 bits. For example, 16 in 4 bytes is
            // written as 10 00 00 00.
            out.write(value >> (8 * i));
        }
    }
}
