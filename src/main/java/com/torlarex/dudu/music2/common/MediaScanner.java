/*
 * Finds audio files that are absent from the app's song table and stores them, running each scan
 * on a new background thread. It first compares the system media store's paths with the stored
 * songs. It then walks the file tree from a given folder or from the root. Each candidate is
 * parsed, small or short songs are dropped, and the rest are inserted in one transaction. A static
 * flag turns away a second request while one is running. On request it also deletes rows whose
 * files are gone, then posts a `LibraryChangedEvent` and reloads the player's list.
 */
package com.torlarex.dudu.music2.common;

import android.content.Context;

import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.ScanMusicFileUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.LocalMusicDao;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.scan.MediaStoreHelper;
import com.torlarex.dudu.music2.scan.ReadSongInfo;
import com.torlarex.dudu.music2.ui.misc.LibraryChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaScanner {

    /**
     * Set under the class lock by `scan` and cleared by the worker thread once its work is done.
     * `volatile` lets the worker's write be seen by later callers.
     */
    private static volatile boolean scanning = false;

    /**
     * This overload deletes nothing, walks from "/" because the folder is empty, and reports to no
     * callback.
     */
    public static synchronized void scan(Context context) {
        scan(context, false, "", null);
    }

    /**
     * Returns at once. When a scan is running, `onFinish(false)` runs on the caller's thread;
     * otherwise every callback runs on the worker thread.
     */
    public static synchronized void scan(final Context context, boolean delMissFile, String albumPath, ScanCallback callback) {
        if (scanning) {
            if (callback != null) {
                callback.onFinish(false);
            }
            return;
        }

        // The flag is set before the thread starts, so a call that arrives before the thread runs
        // is still turned away.
        scanning = true;
        new Thread(() -> {
            if (callback != null) {
                callback.onProgress("开始扫描媒体库");
            }

            Logger.debug(MediaScanner.class, "开始扫描媒体库");

            //获取APP库已有的歌曲列表
            List<LocalMusic> knownMusics = LocalMusicQuery.getLocalMusic();
            // `knownFiles` serves three purposes: it filters the media store list, it is the
            // exclusion list for the file walk, and it is the list checked for existence when
            // deleting.
            List<String> knownFiles = new ArrayList<>();
            for (LocalMusic music : knownMusics) {
                knownFiles.add(music.getPath());
            }
            List<String> scanFiles = new ArrayList<>();

            //找出系统媒体库中存在但APP库中没有的歌曲
            List<String> systemFiles = MediaStoreHelper.getPaths(context);
            // With an empty song table this pass adds nothing, so a first scan gets all its songs
            // from the file walk.
            if (knownMusics.size() > 0) {
                for (String it : systemFiles) {
                    if (!knownFiles.contains(it)) {
                        scanFiles.add(it);
                    }
                }
            }

            Logger.debug(MediaScanner.class, "扫描到歌曲:"+scanFiles.size());
            List<LocalMusic> needInMusic = new ArrayList<>();

            if (scanFiles.size() > 0) {
                for (String path : scanFiles) {
                    //过滤小文件
                    File file = new File(path);
                    // The limit is 500 * 1024 = 512000 bytes, tested before any parsing. A path
                    // with no file has length 0 and is skipped too.
                    if (file.length() < 500 * 1024) {
                        continue;
                    }

                    //解析歌曲并加入数据库
                    ReadSongInfo songInfo = ReadSongInfo.read(path);
                    // A path skipped here, whether too small, unparsed or too short, is not added
                    // to `knownFiles`. The file walk may therefore collect it again and test it a
                    // second time.
                    if (songInfo != null) {
                        //过滤短音乐
                        if (SharedPreUtil.getBoolean(Constants.SDATA_HULVE_0, Constants.SDATA_HULVE_0_DEFAULT) && songInfo.getDuration() < 5000) {
                            continue;
                        }

                        LocalMusic local = new LocalMusic();
                        local.setAlbumName(songInfo.getAlbum());
                        local.setArtistName(songInfo.getArtist());
                        local.setDuration(songInfo.getDuration());
                        local.setSize(songInfo.getSize());
                        local.setTitle(songInfo.getTitle());
                        local.setPath(path);
                        // The parent path keeps its trailing separator, so "/sdcard/Music/a.mp3"
                        // gives "/sdcard/Music/". A path with no separator gives "".
                        local.setParentPath(path.substring(0, path.lastIndexOf(File.separatorChar) + 1));

                        // Duplicates are dropped using `LocalMusic.equals`, checked against both
                        // this batch and the songs already stored.
                        if (!needInMusic.contains(local) && !knownMusics.contains(local)) {
                            needInMusic.add(local);
                        }

                        // Adding the path here stops the file walk from collecting it again.
                        knownFiles.add(path);
                        Logger.debug(MediaScanner.class, "系统库存在,APP库不存在的音乐:" + local.getPath());
                    }
                }

                Logger.debug(MediaScanner.class, needInMusic.size() + "首歌曲入库成功!");
            }
            // The list is emptied so the file walk can reuse it for its own results.
            scanFiles.clear();

            if (callback != null) {
                callback.onProgress("开始扫描本地文件");
            }

            Logger.debug(MediaScanner.class, "开始扫描本地文件");

            File sdCardFile;
            // An empty folder, as passed by the one-argument overload, makes the walk start at
            // "/".
            if (CommonUtil.isNotNull(albumPath)) {
                sdCardFile = new File(albumPath);
            } else {
                sdCardFile = new File("/");
            }
            // The walk collects audio paths that are not already in knownFiles.
            ScanMusicFileUtil.getSDcardFile(sdCardFile, knownFiles, scanFiles);

            Logger.debug(MediaScanner.class, "扫描到歌曲:"+scanFiles.size());

            if (scanFiles.size() > 0) {
                for (String path : scanFiles) {
                    //过滤小文件
                    File file = new File(path);
                    if (file.length() < 500 * 1024) {
                        continue;
                    }

                    //解析歌曲并加入数据库
                    ReadSongInfo songInfo = ReadSongInfo.read(path);
                    if (songInfo != null) {
                        //过滤短音乐
                        if (SharedPreUtil.getBoolean(Constants.SDATA_HULVE_0, Constants.SDATA_HULVE_0_DEFAULT) && songInfo.getDuration() < 5000) {
                            continue;
                        }

                        LocalMusic local = new LocalMusic();
                        local.setAlbumName(songInfo.getAlbum());
                        local.setArtistName(songInfo.getArtist());
                        local.setDuration(songInfo.getDuration());
                        local.setSize(songInfo.getSize());
                        local.setTitle(songInfo.getTitle());
                        local.setPath(path);
                        local.setParentPath(path.substring(0, path.lastIndexOf(File.separatorChar) + 1));

                        if (!needInMusic.contains(local) && !knownMusics.contains(local)) {
                            needInMusic.add(local);
                        }

                        Logger.debug(MediaScanner.class, "文件存在,APP库不存在的音乐:" + local.getPath());
                    }
                }

                Logger.debug(MediaScanner.class, needInMusic.size() + "首歌曲入库成功!");
            }

            // `valid` counts the songs inserted and `invalid` counts the records removed. Either
            // one being above zero triggers the reload below.
            int valid = 0;
            if (needInMusic.size() > 0) {
                // All new songs go into a single transaction, and rows with the same key are
                // replaced rather than duplicated.
                DbManage.self().getSession().getLocalMusicDao().insertOrReplaceInTx(needInMusic);
                EventBus.getDefault().post(new LibraryChangedEvent());
                MusicPlayer.getInstance().loadSongList();
                valid += needInMusic.size();

                Logger.debug(context, "musics:"+needInMusic);
            }

            if (callback != null) {
                callback.onProgress(needInMusic.size() + "首歌曲入库成功!");
            }
            // This logs the file walk's list, not the contents of the database.
            Logger.debug(context, "数据库不存在的歌曲:"+scanFiles);

            int invalid = 0;
            if (delMissFile) {
                if (callback != null) {
                    callback.onProgress("开始查找本地丢失的歌曲");
                }
                List<String> missingPaths = new ArrayList<>();
                // knownFiles also holds paths added during this scan, so they are checked for
                // existence too.
                for (String p : knownFiles) {
                    File f = new File(p);
                    if (!f.exists()) {
                        missingPaths.add(p);
                    }
                }
                invalid = missingPaths.size();
                if (missingPaths.size() > 0) {
                    int end;
                    // Deletes go in batches of at most 100 paths per IN clause. For example, 250
                    // missing paths give the ranges 0–100, 100–200 and 200–250.
                    for (int i = 0; i < missingPaths.size(); ) {
                        end = i + 100;
                        // When fewer than 100 paths remain, the last batch stops at the list size
                        // so that `subList` stays in range.
                        if (end < missingPaths.size()) {
                            DbManage.self().delete(LocalMusic.class, LocalMusicDao.Properties.Path.in(missingPaths.subList(i, end)));
                        } else {
                            DbManage.self().delete(LocalMusic.class, LocalMusicDao.Properties.Path.in(missingPaths.subList(i, missingPaths.size())));
                        }
                        i = end;
                    }
                }

                Logger.debug(context, "被删除的歌曲:"+missingPaths);

                if (callback != null) {
                    callback.onProgress(missingPaths.size() + "首歌曲记录被移除!");
                }
            }

            // The library is reloaded only when songs were added or removed.
            if (valid > 0 || invalid > 0) {
                EventBus.getDefault().post(new LibraryChangedEvent());
                MusicPlayer.getInstance().loadSongList();
            }
            // The flag is cleared before `onFinish(true)`, so the callback can start another scan
            // straight away.
            scanning = false;

            if (callback != null) {
                callback.onFinish(true);
            }
        }).start();
    }


    /**
     * onProgress receives progress text. onFinish gets true when a scan finishes and false when a
     * scan request is rejected.
     */
    public interface ScanCallback {
        void onProgress(String msg);

        void onFinish(boolean status);
    }
}
