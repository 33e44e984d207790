/*
 * Reads songs stored in the app's LOCAL_MUSIC table through DbManage and turns them into Song
 * models or per-folder Folder summaries. Each song query, whether for the whole table, a set of
 * paths, one parent path or a search key, passes its LocalMusic rows through db2Model. db2Model
 * copies the fields and adds a one-letter sort key. getLocalFavSongList reads the MyFav rows and
 * fetches their matching LocalMusic rows in path batches. getMusicFolders runs a raw GROUP BY
 * query instead of going through the DAO.
 */
package com.torlarex.dudu.music2.musicLibrary;

import android.content.Context;
import android.database.Cursor;

import com.torlarex.dudu.music2.common.pinyinSort.CharacterParser;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.musicLibrary.model.Folder;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.LocalMusicDao;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalSongLoader {

    /**
     * Each distinct ParentPath becomes one Folder holding the path, the number of rows sharing it
     * (aliased COUNT) and a display name cut from the path.
     */
    public static List<Folder> getMusicFolders(Context context) {
        String query = "select " + LocalMusicDao.Properties.ParentPath.columnName + ","
                + "count(" + LocalMusicDao.Properties.ParentPath.columnName + ") as "
                + "COUNT" + " from LOCAL_MUSIC" + " GROUP BY (" + LocalMusicDao.Properties.ParentPath.columnName + ")";

        Cursor cursor = DbManage.self().getSession().getDatabase().rawQuery(query, null);
        List<Folder> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(LocalMusicDao.Properties.ParentPath.columnName));
            int count = cursor.getInt(cursor.getColumnIndex("COUNT"));
            // Rows whose parent path CommonUtil.isNotNull rejects are skipped, so they count
            // toward no folder.
            if (CommonUtil.isNotNull(path)) {
                Folder folder = new Folder();
                folder.folderPath = path;
                folder.songCount = count;
                // The name is the path component before the last separator. For "/sdcard/Music/"
                // this line gives "/sdcard/Music" and the next gives "Music". For "/sdcard/Music"
                // it would give "sdcard".
                path = path.substring(0, path.lastIndexOf(File.separatorChar));
                folder.folderName = path.substring(path.lastIndexOf(File.separatorChar) + 1);
                list.add(folder);
            }
        }
        cursor.close();
        return list;
    }



    /**
     * Favourites with no LocalMusic row of the same path are dropped. The result follows batch
     * order, then each query's order within a batch.
     */
    public static List<Song> getLocalFavSongList(){

        List<MyFav> myFavs=DbManage.self().getAll(MyFav.class);
        List<Song> songs=new ArrayList<>();

        // query the favourites in batches of 100 paths
        int count=100;
        List<MyFav> favsSub;
        int startCount=0;

        while (startCount<myFavs.size()){

            // With 250 favourites the batches cover [0,100), [100,200) and [200,250).
            int endCount=startCount+count;
            if(endCount>myFavs.size()){
                favsSub=myFavs.subList(startCount,myFavs.size());
            }else{
                favsSub=myFavs.subList(startCount,startCount+count);
            }

            String[] paths=new String[favsSub.size()];
            for (int i=0;i<favsSub.size();i++){
               paths[i]=favsSub.get(i).getPath();
            }
           // Each batch is non-empty because startCount is below the size, so getLocalSongList
           // never takes its load-everything branch here.
           songs.addAll(getLocalSongList(paths));

            startCount+=count;
        }



        return songs;
    }

    public static List<Song> getLocalSongList() {
        return db2Model(DbManage.self().getAll(LocalMusic.class));
    }
    public static List<LocalMusic> getAllLocalSongList() {
        return DbManage.self().getAll(LocalMusic.class);
    }

    /**
     * A null or empty array returns every stored song rather than none.
     */
    public static List<Song> getLocalSongList(Object[] pathCollection) {
        if (pathCollection!=null&&pathCollection.length>0){
            return db2Model(DbManage.self().getAll(LocalMusic.class, LocalMusicDao.Properties.Path.in(pathCollection)));
        }else {
            return db2Model(DbManage.self().getAll(LocalMusic.class));
        }
    }

    /**
     * The argument is compared exactly with ParentPath, so it must be a full folderPath as
     * getMusicFolders returns, not a folderName.
     */
    public static List<Song> getLocalFolderSongList(String folderName) {
        return db2Model(DbManage.self().getAll(LocalMusic.class, LocalMusicDao.Properties.ParentPath.eq(folderName)));
    }

    /**
     * Returns songs whose title, artist or album contains key. The key goes into the LIKE pattern
     * as given, so a % or _ in it acts as a wildcard.
     */
    public static List<Song> getSearchSongList(String key) {
        return db2Model(DbManage.self().getAll(LocalMusic.class
                , DbManage.self().getSession().getLocalMusicDao().queryBuilder().or(
                        LocalMusicDao.Properties.Title.like("%" + key + "%")
                        , LocalMusicDao.Properties.ArtistName.like("%" + key + "%")
                        , LocalMusicDao.Properties.AlbumName.like("%" + key + "%"))));
    }

    /**
     * Collects each row's path in list order. Null or empty input gives an empty list.
     */
    private static List<String> queryAllLocalSongsPath(List<LocalMusic> musics) {
        List<String> list = new ArrayList<>();
        if (musics != null && musics.size() > 0) {
            for (LocalMusic localMusic : musics) {
                list.add(localMusic.getPath());
            }
        }
        return list;
    }

    /**
     * Null or empty input gives an empty list. Otherwise each row yields one Song in the same
     * order.
     */
    private static List<Song> db2Model(List<LocalMusic> songs) {
        List<Song> list = new ArrayList<>();
        CharacterParser characterParser = CharacterParser.instance();
        if (songs != null && songs.size() > 0) {
            for (LocalMusic localMusic : songs) {
                Song song = new Song();
                song.title = localMusic.getTitle();
                song.duration = localMusic.getDuration();
                song.path = localMusic.getPath();
                song.size = localMusic.getSize();
                song.albumName = localMusic.getAlbumName();
                song.artistName = localMusic.getArtistName();
                String pinyin = characterParser.getSelling(localMusic.getTitle());
                if (CommonUtil.isNotNull(pinyin)) {
                    // The sort key is the lowercased first character of getSelling's result, so a
                    // result "Abc" gives "a". Titles for which it returns nothing sort under "*".
                    song.pinyin = pinyin.substring(0, 1).toLowerCase();
                } else {
                    song.pinyin = "*";
                }
                list.add(song);
            }
        }
        return list;
    }

}
