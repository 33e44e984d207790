/*
 * Reads scanned tracks from the LocalMusic table through DbManage and turns them into lists for
 * the library: per-folder counts, all songs, songs in one folder, search matches and favourites.
 * Each Song-returning query passes its rows through toSongs, which copies the fields and adds a
 * one-character index letter taken from the title's pinyin. Favourites are fetched by path in
 * batches, merged and then sorted with PinyinComparator; the other lists are not sorted here.
 */
package com.torlarex.dudu.music2.scan;

import android.content.Context;

import com.torlarex.dudu.music2.common.pinyin.PinyinComparator;
import com.torlarex.dudu.music2.common.pinyin.PinyinHelper;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.musicLibrary.model.Folder;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.LocalMusicDao;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMusicQuery {

    /**
     * Groups rows by parent path and counts the songs in each. The parent path is expected to end
     * with one trailing separator, so "/sdcard/Music/" is trimmed to "/sdcard/Music" and the
     * folder is named "Music". The folders come out of a HashMap, so their order is not defined.
     */
    public static List<Folder> getFolders(Context context) {
        List<LocalMusic> musics = DbManage.self().getAll(LocalMusic.class);
        Map<String, Folder> folders = new HashMap<String, Folder>();
        for (LocalMusic music : musics) {
            Folder folder = folders.get(music.getParentPath());
            if (folder == null) {
                folder = new Folder();
                String parent = music.getParentPath().substring(0, music.getParentPath().length() - 1);
                folder.folderName = parent.substring(parent.lastIndexOf("/") + 1);
                folder.folderPath = music.getParentPath();
                folder.songCount = 1;
                folders.put(music.getParentPath(), folder);
            } else {
                folder.songCount++;
            }
        }
        return new ArrayList<>(folders.values());
    }

    public static List<Song> getFavoriteSongs() {
        List<MyFav> myFavs = DbManage.self().getAll(MyFav.class);
        List<Song> songs = new ArrayList<>();
        // Look up the favourites in batches of 100 paths
        for (int i = 0; i < myFavs.size(); i += 100) {
            List<MyFav> batch = null;
            // With 250 favourites the batches cover 0–99, 100–199 and 200–249, the last one cut
            // short by this check. With no favourites the loop never runs and the result is an
            // empty list.
            if (i + 100 > myFavs.size()) {
                batch = myFavs.subList(i, myFavs.size());
            } else {
                batch = myFavs.subList(i, i + 100);
            }
            String[] paths = new String[batch.size()];
            for (int j = 0; j < batch.size(); j++) {
                MyFav fav = batch.get(j);
                paths[j] = fav.getPath();
            }
            songs.addAll(getSongsByPaths(paths));
        }
        // Sorting happens once, after all batches are merged, so the batches do not show in the
        // final order.
        Collections.sort(songs, new PinyinComparator());
        return songs;
    }

    public static List<Song> getAllSongs() {
        return toSongs(DbManage.self().getAll(LocalMusic.class));
    }

    /**
     * The filter is wrapped in % on both ends and matched against title, artist or album, so a row
     * matching any one of them is returned; a % or _ inside the filter also acts as a wildcard.
     */
    public static List<Song> searchSongs(String filter) {
        return toSongs(DbManage.self().getAll(LocalMusic.class, DbManage.self().getSession().getLocalMusicDao().queryBuilder()
                .or(LocalMusicDao.Properties.Title.like("%" + filter + "%"), LocalMusicDao.Properties.ArtistName.like("%" + filter + "%"), LocalMusicDao.Properties.AlbumName.like("%" + filter + "%"))));
    }

    public static List<LocalMusic> getLocalMusic() {
        return DbManage.self().getAll(LocalMusic.class);
    }

    /**
     * A null or empty array returns every song rather than none, so a caller wanting a filtered
     * list has to pass at least one path.
     */
    public static List<Song> getSongsByPaths(Object[] paths) {
        if (paths != null && paths.length > 0)
            return toSongs(DbManage.self().getAll(LocalMusic.class, LocalMusicDao.Properties.Path.in(paths)));

        return toSongs(DbManage.self().getAll(LocalMusic.class));
    }

    public static List<Song> getSongsByFolder(String folder) {
        return toSongs(DbManage.self().getAll(LocalMusic.class, LocalMusicDao.Properties.ParentPath.eq(folder)));
    }

    private static List<Song> toSongs(List<LocalMusic> musics) {
        List<Song> songs = new ArrayList<>();
        PinyinHelper pinyinHelper = PinyinHelper.getInstance();
        if (musics != null && musics.size() > 0) {
            for (LocalMusic localMusic : musics) {
                Song song = new Song();
                song.title = localMusic.getTitle();
                song.duration = localMusic.getDuration();
                song.path = localMusic.getPath();
                song.size = localMusic.getSize();
                song.albumName = localMusic.getAlbumName();
                song.artistName = localMusic.getArtistName();
                // The index letter is the first character of the pinyin for the title, lowercased,
                // so pinyin starting with "Z" gives "z"; a title with no pinyin gets "*".
                String pinyin = pinyinHelper.getPinyin(localMusic.getTitle());
                if (CommonUtil.isNotNull(pinyin)) {
                    song.pinyin = pinyin.substring(0, 1).toLowerCase();
                } else {
                    song.pinyin = "*";
                }
                songs.add(song);
            }
        }

        return songs;
    }
}
