/*
 * Runs MediaScanner over audio files written under device storage. It checks the LocalMusic rows
 * the scan writes, its progress and finish callbacks, the LibraryChangedEvent, the player's
 * reloaded playlist and the LocalMusicQuery lookups. Scan options come from the removeMissing
 * flag, the folder argument and the stored preferences for filename order and short songs. Each
 * scan is preceded by awaitScanner(), because a scan started while another runs is refused, as the
 * third test shows.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.MediaStore;

import com.torlarex.dudu.music2.common.MediaScanner;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.musicLibrary.model.Folder;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.ui.misc.LibraryChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanTest extends AppTestBase {
    /**
     * Synchronized lists so they can be appended to from the scanner's callbacks while waitFor
     * polls them.
     */
    private final List<String> progress = Collections.synchronizedList(new ArrayList<>());
    private final List<Boolean> finished = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger libraryChanges = new AtomicInteger();

    /**
     * Only receives events in the first test, which is the only one that registers this instance.
     */
    @Subscribe
    public void onLibraryChanged(LibraryChangedEvent event) {
        libraryChanges.incrementAndGet();
    }

    /**
     * Records every progress message, and each finish status in call order, so tests can assert
     * counts and refusals.
     */
    private final MediaScanner.ScanCallback callback = new MediaScanner.ScanCallback() {
        @Override
        public void onProgress(String msg) {
            progress.add(msg);
        }

        @Override
        public void onFinish(boolean status) {
            finished.add(status);
        }
    };

    /** A tagged Chinese title, a tagged Latin one, an untagged MP3 and a 4 s song. */
    private File music() throws Exception {
        // Two files carry title, artist and album tags, one MP3 has no tags and a "title - artist"
        // file name, and one short WAV lets the skip setting drop it.
        File dir = new File(deviceStorage(), "Music");
        tagged(audioFile(dir, "qt.wav", 6000), "晴天", "周杰伦", "叶惠美");
        tagged(audioFile(dir, "b.wav", 6000), "Apple", "Björk", "Fruit");
        mp3File(dir, "Song Name - Singer.mp3", 1300);
        audioFile(dir, "short.wav", 4000);
        return dir;
    }

    /**
     * Waits out any running scan first so this one is not refused. It then clears finished, so the
     * wait below sees only this scan's result.
     */
    private void scan(boolean removeMissing, String folder) throws Exception {
        awaitScanner();
        finished.clear();
        MediaScanner.scan(app(), removeMissing, folder, callback);
        waitFor(() -> !finished.isEmpty(), 20000);
    }

    /**
     * Rows are keyed by the file's full path; null means the scan did not store that file.
     */
    private static LocalMusic row(File dir, String name) {
        return DbManage.self().get(LocalMusic.class, new File(dir, name).getPath());
    }

    @Test
    public void folderScanAddsEverySongWithItsTitleAndReloadsThePlayer() throws Exception {
        File dir = music();
        grantStorage();
        EventBus.getDefault().register(this);
        scan(false, dir.getPath());

        // Exactly one finish, with success; a refusal would add false.
        assertEquals(Collections.singletonList(true), finished);
        // The count in the message is 4, one for each file music() wrote.
        assertTrue(progress.toString(), progress.contains("4首歌曲入库成功!"));
        assertEquals("晴天", row(dir, "qt.wav").getTitle());
        assertEquals("周杰伦", row(dir, "qt.wav").getArtistName());
        assertEquals("Apple", row(dir, "b.wav").getTitle());
        assertEquals("a Latin name stays as tagged", "Björk", row(dir, "b.wav").getArtistName());
        // With default settings the untagged file name is split at " - ", with the left part as
        // the title and the right part as the artist.
        assertEquals("Song Name", row(dir, "Song Name - Singer.mp3").getTitle());
        assertEquals("Singer", row(dir, "Song Name - Singer.mp3").getArtistName());
        assertEquals(4000, row(dir, "short.wav").getDuration());
        // The scan must post at least one LibraryChangedEvent, which the subscriber above counts.
        assertTrue(libraryChanges.get() > 0);
        List<String> order = new ArrayList<>();
        for (Song song : MusicPlayer.getInstance().getPlayList()) {
            order.add(song.pinyin + ":" + song.title);
        }
        // The reloaded playlist is ordered by the pinyin key: Apple gives "a" and 晴天 gives "q", so
        // they come first in that order.
        assertEquals("[a:Apple, q:晴天]", order.subList(0, 2).toString());
        assertEquals(4, order.size());
    }

    @Test
    public void settingsPutTheArtistFirstAndSkipShortSongs() throws Exception {
        File dir = music();
        SharedPreUtil.saveBoolean("SDATA_SCAN_FILENAME_TITLE_FRIST", false);
        // Turning this on drops short.wav, which the scan read as 4000 ms long in the first test.
        SharedPreUtil.saveBoolean("SDATA_HULVE_0", true);
        scan(false, dir.getPath());

        // With the title-first setting off, the right part of the file name, Singer, becomes the
        // title.
        assertEquals("Singer", row(dir, "Song Name - Singer.mp3").getTitle());
        assertEquals(null, row(dir, "short.wav"));
        assertEquals(3, LocalMusicQuery.getAllSongs().size());
    }

    @Test
    public void aScanWhileOneRunsIsRefusedAndRemoveMissingDropsGoneFiles() throws Exception {
        File dir = music();
        awaitScanner();
        // The second call comes before the first has finished. It must report false at once, so
        // finished holds only that false right after the call.
        MediaScanner.scan(app(), false, dir.getPath(), callback);
        MediaScanner.scan(app(), false, dir.getPath(), callback);
        assertEquals(Collections.singletonList(false), finished);
        // The first scan then finishes, making two entries.
        waitFor(() -> finished.size() == 2, 20000);

        assertTrue(new File(dir, "b.wav").delete());
        // Without removeMissing the deleted file's row is kept.
        scan(false, dir.getPath());
        assertNotNull(row(dir, "b.wav"));
        // With removeMissing the row for the missing file is dropped, and progress reports one
        // removed record.
        scan(true, dir.getPath());
        assertEquals(null, row(dir, "b.wav"));
        assertTrue(progress.toString(), progress.contains("1首歌曲记录被移除!"));
    }

    @Test
    public void aMediaStoreChangeRescansTheWholeStorage() throws Exception {
        File dir = music();
        awaitScanner();
        // A change notice on the MediaStore audio URI starts a rescan of the whole storage, which
        // must find all 4 files.
        app().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        waitFor(() -> LocalMusicQuery.getAllSongs().size() == 4, 20000);
        // Lets the started scan end before the next test runs.
        awaitScanner();
    }

    @Test
    public void queriesGiveFoldersFavouritesAndSearches() throws Exception {
        File dir = music();
        File other = new File(deviceStorage(), "Other");
        audioFile(other, "z.wav", 6000);
        // Scanning from the storage root finds the Music folder with 4 songs and the Other folder
        // with 1.
        scan(false, deviceStorage().getPath());

        List<Folder> folders = LocalMusicQuery.getFolders(app());
        assertEquals(2, folders.size());
        for (Folder folder : folders) {
            assertEquals(folder.folderName.equals("Music") ? 4 : 1, folder.songCount);
            assertEquals(folder.songCount, LocalMusicQuery.getSongsByFolder(folder.folderPath).size());
        }
        // Search matches parts of the artist name (周杰) and the album (叶惠), not only the title.
        assertEquals("晴天", LocalMusicQuery.searchSongs("周杰").get(0).title);
        assertEquals("晴天", LocalMusicQuery.searchSongs("叶惠").get(0).title);
        assertEquals(0, LocalMusicQuery.searchSongs("nothing").size());
        // A Chinese title gets the first letter of its pinyin as its pinyin key.
        assertEquals("q", LocalMusicQuery.searchSongs("晴").get(0).pinyin);

        // Favourites are stored by path only; the query then joins them to the library rows.
        DbManage.self().insertOrReplace(new MyFav().setPath(new File(dir, "short.wav").getPath()));
        DbManage.self().insertOrReplace(new MyFav().setPath(new File(dir, "b.wav").getPath()));
        List<Song> favourites = LocalMusicQuery.getFavoriteSongs();
        // Apple comes before the untagged file, whose title "short" was taken from its file name.
        // No other songs may appear.
        assertEquals("Apple", favourites.get(0).title);
        assertEquals("short", favourites.get(1).title);
        assertFalse(favourites.size() > 2);
    }
}
