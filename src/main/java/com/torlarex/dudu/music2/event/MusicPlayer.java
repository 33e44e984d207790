/*
 * Plays local songs through one MediaPlayer owned by a lazily created singleton and reports its
 * state to subscribers over EventBus. init must run first: it builds the reused event objects, the
 * player and its listeners, subscribes to events and a broadcast, loads the saved song list, and
 * sets up the equalizer and visualizer. Song changes flow from playNext, playPrevious, addSong or
 * playFromSongList through playSongIfExists to startSongAt, which prepares asynchronously and
 * leaves play or pause and the seek to the prepared listener. play and pause fade the volume
 * through VolumeFader and take or give up audio focus, while the focus listener pauses, resumes or
 * ducks on its own. These paths share playState, playIndex into playList and the shuffle order in
 * randomIndexList with randomPosition; the list mark, shuffle, last song and position are saved
 * through SharedPreUtil for the next start.
 */
package com.torlarex.dudu.music2.event;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.PowerManager;

import com.google.gson.reflect.TypeToken;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.common.Constants;
import com.torlarex.dudu.music2.common.MShell;
import com.torlarex.dudu.music2.common.StoragePaths;
import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.ToastManager;
import com.torlarex.dudu.music2.common.pinyin.PinyinComparator;
import com.torlarex.dudu.music2.common.timer.event.PlaybackTickEvent;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.GsonUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.receiver.MediaButtonReceiver;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.MyEqualizer;
import com.torlarex.dudu.music2.ui.PermissionHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayer {
    /**
     * 媒体播放器
     */
    MediaPlayer mediaPlayer;
    /**
     * 频谱
     */
    public Visualizer.MeasurementPeakRms peakRms;
    /**
     * 均衡器
     */
    private Equalizer equalizer = null;
    /**
     * Set in init; play requests focus and media-button routing through it, and the end of a pause
     * fade gives focus back.
     */
    private AudioManager audioManager;
    /**
     * Non-null only while a pause fade runs, which keeps pause from starting a second fade;
     * startSongAt cancels it and sets it to null.
     */
    private ValueAnimator volumeAnimator;
    /**
     * Created once by initVisualizer on the player's audio session; it stays null while audio
     * permission is missing.
     */
    private Visualizer visualizer;

    /**
     * These four event objects are created once in init, then mutated and reposted on each change,
     * so subscribers always get the same instances; they are null until init.
     */
    private MusicChangeEvent musicChangeEvent;
    private SongChangeEvent songChangeEvent;
    private ProgressChangeEvent progressEvent;
    private RepeatModeEvent repeatModeEvent;

    /**
     * Synchronized list created in init, and background code copies it before iterating. playIndex
     * and the shuffle entries point into its order, and the shuffle is rebuilt only when its size
     * no longer matches.
     */
    private List<Song> playList;
    /**
     * Names the list source: SL_ALL, SL_FAV, or SL_FOLDER: followed by a folder. playFromSongList
     * compares it so that an unchanged list is not reloaded.
     */
    private String songListMark;

    private Context context;
    /**
     * Song last handed to MediaPlayer by startSongAt; setting it to null makes the next
     * startSongAt load a song even if it is equal to this one.
     */
    private Song currentSong;
    /**
     * 当前播放的下标
     */
    private int playIndex = -1;
    /**
     * 随机播放列表
     */
    private List<MShell<Integer>> randomIndexList;
    /**
     * 随机列表当前的下标
     */
    private int randomPosition = 0;
    /**
     * 播放模式 0:顺序播放 1:单曲循环  2:随机播放
     */
    private int repeatType = 0;
    /**
     * 播放状态 0:无 2:暂停 3:播放 4:准备中 5:上一首 6:下一首
     */
    private int playState = 0;
    /**
     * 传入播放自动播放
     */
    private boolean autoPlay = true;
    /**
     * seekTo 用来记录播放失败的进度,准备完成的时候调用
     */
    private long seekPosition = -1;

    /**
     * Set when a list change arrives while covers are being made, so that one more pass runs after
     * the current one.
     */
    private boolean pendingCover = false;
    /**
     * True while a cover pass runs; it is read and written under this object's monitor when a pass
     * starts and ends.
     */
    private boolean coverRunning = false;
    /**
     * Built lazily on the first play and reused for media-button registration.
     */
    private ComponentName componentName = null;

    /**
     * Set when a transient focus loss fades out a playing song, so that regaining focus knows to
     * restart it; it is package-visible so that ResumeFadeCallback can clear it.
     */
    boolean pausedByFocus = false;
    /**
     * True between a can-duck focus loss and the next focus gain.
     */
    private boolean ducked = false;
    /**
     * Requested by play and abandoned when a pause fade ends; PauseFadeCallback keeps focus, so a
     * transient loss still receives the later gain.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (pausedByFocus) {
                    // Plays on from volume 0 and fades to 1; ResumeFadeCallback clears
                    // pausedByFocus and sets the playing state.
                    mediaPlayer.start();
                    VolumeFader.fadeVolume(mediaPlayer, 0f, 1f, new ResumeFadeCallback(this));
                }
                if (ducked) {
                    ducked = false;
                    mediaPlayer.setVolume(1f, 1f);
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss goes through the normal pause, which acts only in state 3 and
                // gives up focus after its fade.
                pause();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (playState == 3) {
                    // Only a playing song (state 3) fades out and is resumed on regain.
                    pausedByFocus = true;
                    VolumeFader.fadeVolume(mediaPlayer, 1f, 0f, new PauseFadeCallback(this));
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                ducked = true;
                // Halves the volume; the next gain restores it to 1.
                mediaPlayer.setVolume(0.5f, 0.5f);
                break;
        }
    };

    /**
     * Holder idiom: INSTANCE is built once, when getInstance first loads this class.
     */
    private static class SingletonHolder {
        /**
         * The static instance holds the Context passed to init, which this lint check would
         * otherwise flag.
         */
        @SuppressLint("StaticFieldLeak")
        private static final MusicPlayer INSTANCE = new MusicPlayer();
    }

    private MusicPlayer() {
    }

    public static MusicPlayer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Null unless restoreEqualizer created one and releaseEqualizer has not cleared it since.
     */
    public Equalizer getEqualizer() {
        return equalizer;
    }

    /**
     * Returns a new list of the reused events in the order state, song, progress, repeat mode; the
     * entries are null before init.
     */
    public List<Object> getEvents() {
        List<Object> events = new ArrayList<>();
        events.add(musicChangeEvent);
        events.add(songChangeEvent);
        events.add(progressEvent);
        events.add(repeatModeEvent);
        return events;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Returns the live synchronized list itself, not a copy, so changes made through it shift what
     * playIndex points at.
     */
    public List<Song> getPlayList() {
        return playList;
    }

    /**
     * Sets state 6 first so that playIndexed reloads even the same song. Mode 0 steps forward and
     * wraps, e.g. size 3 at index 2 goes to 0 and index -1 goes to 0. Mode 1 keeps playIndex, so
     * the song restarts, and through the completion listener it loops. Mode 2 takes the next
     * shuffle entry.
     */
    public void playNext() {
        // An empty list returns before the state changes.
        if (playList.isEmpty()) {
            return;
        }
        setPlayState(6);
        if (repeatType == 0) {
            if (playList.size() == 1) {
                playIndex = 0;
            } else {
                if (playIndex < playList.size() - 1) {
                    playIndex = playIndex + 1;
                } else {
                    playIndex = 0;
                }
            }
        } else if (repeatType == 2) {
            if (playList.size() == 1) {
                playIndex = 0;
            } else {
                // An index past the list end, left over from a longer shuffle, falls back to 0. A
                // hit on the current index moves one on, e.g. size 4, playIndex 3 and shuffle
                // value 3 give (3+1)%4 = 0.
                int randomIndex = nextRandomIndex(false);
                if (randomIndex >= playList.size()) {
                    randomIndex = 0;
                }
                // A shuffle that yields the current index takes the song after it instead.
                playIndex = playIndex == randomIndex ? (randomIndex + 1) % playList.size() : randomIndex;
            }
        }
        playIndexed();
    }

    /**
     * Returns the playList entry at playIndex, or null for a missing or empty list or for
     * playIndex -1.
     */
    private Song getIndexedSong() {
        if (playList == null || playList.size() == 0) {
            return null;
        }
        if (playIndex == -1) {
            return null;
        }
        return playList.get(playIndex);
    }

    /**
     * Plays the song at playIndex. States 5 and 6 come from playPrevious and playNext; in any
     * other state a different song is loaded and the same song is resumed.
     */
    private void playIndexed() {
        if (playList.isEmpty()) {
            return;
        }
        Song song = getIndexedSong();
        if (song == null) {
            return;
        }

        // For previous/next, clearing currentSong forces startSongAt to reload even the same song,
        // which startSongAt would otherwise skip; a missing file keeps the current song.
        if (playState == 6 || playState == 5) {
            if (new File(song.path).exists()) {
                currentSong = null;
            }
            playSongIfExists(song);
        } else if (!CommonUtil.equals(currentSong, song)) {
            playSongIfExists(song);
        } else {
            // Same song outside a skip: start the loaded player again with a fade-in.
            play();
        }
    }

    /**
     * Loads the song from its start with autoplay when its file exists; otherwise it only logs and
     * settles the state.
     */
    private void playSongIfExists(Song song) {
        File file = new File(song.path);
        if (!file.exists()) {
            Logger.log(this, "文件不存在:" + song.path);
            // Ends a skip to the missing song in the state the player is really in.
            setPlayState(mediaPlayer.isPlaying() ? 3 : 2);
            return;
        }
        startSongAt(song, true, -1L);
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    /**
     * Only the first call does anything, keyed on mediaPlayer, so the first context is the one
     * kept. The event objects and randomIndexList are created before setPlayState and loadSongList
     * below, which post and fill them.
     */
    public void init(Context context) {
        if (mediaPlayer != null) {
            return;
        }
        this.context = context;
        playList = Collections.synchronizedList(new ArrayList<>());
        randomIndexList = new ArrayList<>();
        // The repeat mode survives restarts, and the repeat event starts with the same value.
        repeatType = SharedPreUtil.getInteger(Constants.SDATA_REPEAT_TYPE, Constants.SDATA_REPEAT_TYPE_DEFAULT);
        musicChangeEvent = new MusicChangeEvent();
        songChangeEvent = new SongChangeEvent();
        progressEvent = new ProgressChangeEvent();

        repeatModeEvent = new RepeatModeEvent();
        repeatModeEvent.repeatMode = repeatType;

        mediaPlayer = new MediaPlayer();
        // Holds a partial wake lock during playback so the CPU keeps running with the screen off.
        mediaPlayer.setWakeMode(this.context, PowerManager.PARTIAL_WAKE_LOCK);
        // Runs after startSongAt's prepareAsync. With autoPlay it fades in via play; otherwise it
        // settles in state 2. Either way seekAndResume then passes its state check, seeks to a
        // saved position above 0, and resumes only when autoPlay is set. The progress post lets
        // subscribers show the restored position while paused.
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            if (autoPlay) {
                play();
                // 准备完成进行播放
            } else {
                setPlayState(2);
            }
            if (seekPosition > 0) {
                seekAndResume(seekPosition, autoPlay);
                //更新当前进度
                progressEvent.position = mediaPlayer.getCurrentPosition();
                EventBus.getDefault().post(progressEvent);
            }
        });

        // Advances according to the repeat mode when a song ends; in mode 1 this replays the same
        // song.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> playNext());
        mediaPlayer.setOnBufferingUpdateListener((mediaPlayer, percent) -> {
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. Skipping ahead happens only when the SDATA_PLAY_ERROR_TO_NEXT
        // setting is on.
        mediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
            boolean autoJumpNext = SharedPreUtil.getBoolean("SDATA_PLAY_ERROR_TO_NEXT", false);
            if (autoJumpNext) {
                playNext();
            } else {
                setPlayState(0);
            }
            return true;
        });
        // Starts in state 0, so a resume that arrives while still in that state loads the last
        // song.
        setPlayState(0);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) this.context
                .getSystemService(Context.AUDIO_SERVICE);
        // Needed so the two @Subscribe onEvent methods receive list changes and playback ticks.
        EventBus.getDefault().register(this);
        loadSongList();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.DUDU_ACTION);
        // Lets other senders of DUDU_ACTION pause this player; see receiver.
        this.context.registerReceiver(receiver, filter);
        restoreEqualizer();
        initVisualizer();

    }

    /**
     * Broadcasts an action tagged DCMUSIC. The receiver below ignores that type, so this player's
     * own broadcast does not pause it.
     */
    private void sendMediaAction(int action) {
        if (context != null) {
            Intent i = new Intent(Constants.DUDU_ACTION);
            i.putExtra(Constants.DUDU_ACTION_TYPE, Constants.DUDU_ACTION_TYPE_DCMUSIC);
            i.putExtra(Constants.DUDU_ACTION_MACTION,
                    action);
            context.sendBroadcast(i);
        }
    }

    /**
     * Package-visible for the fade callbacks. running is true for every state except 0 and 2, e.g.
     * state 4 during preparing reads as running. The same event object is reposted each time.
     */
    final void setPlayState(int playState) {
        this.playState = playState;
        musicChangeEvent.running = (playState != 2
                && playState != 0);
        EventBus.getDefault().post(musicChangeEvent);
    }

    /**
     * Runs on a background thread and shares this object's monitor with the block at the end of
     * generateCovers. A list change during a pass therefore only sets pendingCover rather than
     * starting a second pass.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void onEvent(SongListChangeEvent event) {

        if (coverRunning) {
            pendingCover = true;
            return;
        }
        generateCovers();

    }

    /**
     * Works on a snapshot of playList in the background. Covers are files in COVER_DIR named by
     * the MD5 of the song path, and any existing file, even an empty one, means the song is done.
     * An embedded picture is decoded and written; a song without one, or one that fails, gets an
     * empty file so that later passes skip it.
     */
    private void generateCovers() {
        coverRunning = true;
        TaskExecutor.getInstance().runInBackground(() -> {
            List<Song> songs = new ArrayList<>(playList);
            for (Song song : songs) {
                String path = StoragePaths.COVER_DIR + CommonUtil.MD5(song.path);
                File file = new File(path);
                if (file.exists()) {
                    Logger.log(this, "封面存在，跳过");

                    continue;
                }
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(song.path);
                    byte[] picture = mmr.getEmbeddedPicture();
                    mmr.release();
                    if (picture != null) {

                        Bitmap img = BitmapFactory.decodeByteArray(picture, 0, picture.length);

                        CommonUtil.bitmapToFile(img, path);
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        mmr.release();
                    } catch (IOException ignored) {
                    }
                }
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Inside the lambda this is the MusicPlayer, the same monitor onEvent holds. Clearing
            // the flag and checking pendingCover together means a change cannot slip in between
            // them.
            synchronized (this) {
                coverRunning = false;
                if (pendingCover) {
                    pendingCover = false;
                    generateCovers();
                }
            }
        });
    }

    /**
     * 播放指定歌曲
     *
     * @param song startSong
     */
    private void startSong(Song song, boolean autoPlay) {
        // Same as startSongAt with no saved position (-1).
        startSongAt(song, autoPlay, -1L);
    }

    @SuppressLint("CheckResult")
    private void startSongAt(Song song, boolean autoPlay, long seek) {
        try {
            // Posted to the main thread, where it stops any running pause fade and clears
            // volumeAnimator so that pause can start a fresh fade for the new song.
            TaskExecutor.getInstance().runOnMainThread(() -> {

                if (volumeAnimator != null) {
                    volumeAnimator.cancel();
                    volumeAnimator = null;
                }
            });
            // Returns when the song is already current, so callers wanting a restart must null
            // currentSong first; the index follows it into a new list.
            if (CommonUtil.equals(currentSong, song)) {
                this.playIndex = playList.indexOf(song);
                return;
            }
            // A missing file shows a toast and leaves both the state and currentSong unchanged.
            File file = new File(song.path);
            if (!file.exists()) {
                ToastManager.getInstance().show("文件不存在:" + song.title);
                return;
            }
            if (SharedPreUtil.getBoolean("SDATA_CHANGE_SONG_TOAST", true)) {
                ToastManager.getInstance().show("正在播放:" + song.title);
            }
            // Tells other DUDU_ACTION listeners that playback is starting.
            sendMediaAction(Constants.DUDU_ACTION_MACTION_PLAY);
            this.autoPlay = autoPlay;
            this.seekPosition = seek;
            this.currentSong = song;
            // Becomes -1 when the song is not in playList.
            this.playIndex = playList.indexOf(song);

            songChangeEvent.song = this.currentSong;
            EventBus.getDefault().post(songChangeEvent);
            // loadSongList and restoreLastSong match this saved path to bring the song back.
            SharedPreUtil.saveString("SDATA_LAST_PLAY_SONG", currentSong.path);
            // reset returns MediaPlayer to its idle state, the only state in which setDataSource
            // is allowed.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(song.path);
            mediaPlayer.prepareAsync();
            setPlayState(4);
            Logger.log(this, "play:" + song.title);
        } catch (IOException e) {
            e.printStackTrace();
            // The song did not load, so choosing it again tries again.
            currentSong = null;
            setPlayState(2);
        }
    }

    /**
     * Steps randomPosition forward, or back when before is true, and returns the playList index
     * stored there. Leaving either end reshuffles and restarts at position 0, e.g. size 3 at
     * position 2 stepping forward reaches 3, reshuffles, and returns the first entry of the new
     * order. An empty shuffle or a null entry returns 0.
     */
    private int nextRandomIndex(boolean before) {
        if (randomIndexList.size() == 0) {
            reloadRandomList();
        }
        //重新加载列表
        int size = randomIndexList.size();
        if (size > 0) {
            //获取下一首
            if (before) {
                // 获取上一首
                randomPosition--;
            } else {
                randomPosition++;
            }
            if (randomPosition < 0) {
                //到头了，重新加载列表
                reloadRandomList();
            } else if (randomPosition > randomIndexList.size() - 1) {
                //到头了，重新加载列表
                reloadRandomList();
            }
            // Saved so that loadSongList can resume the shuffle where it left off.
            SharedPreUtil.saveInteger("SDATA_RANDOM_MUSIC_LIST_INDEX_TEMP", randomPosition);

            Integer targetInt = randomIndexList.get(randomPosition).getCell();
            if (targetInt == null) {
                reloadRandomList();
                return 0;
            } else {
                return targetInt;
            }
        } else {
            return 0;
        }
    }

    /**
     * 载入随机列表的数据源
     */
    private void reloadRandomList() {
        // Adds one shell per playList index from 0 to size-1, shuffles them, saves the order as
        // JSON, and restarts at position 0; e.g. size 4 gives 0, 1, 2 and 3 in random order.
        randomIndexList.clear();
        List<Song> songs = new ArrayList<>(playList);
        for (int i = 0; i < songs.size(); i++) {
            randomIndexList.add(new MShell<>(i));
        }
        Collections.shuffle(randomIndexList);
        SharedPreUtil.saveString("SDATA_RANDOM_MUSIC_LIST_TEMP", GsonUtil.getGson().toJson(randomIndexList));
        randomPosition = 0;
        Logger.log(this, "reload random list:" + randomIndexList);

    }

    /**
     * Resumes playback after seeking whenever the state allows the seek.
     */
    public void seekTo(long position) {
        seekAndResume(position, true);
    }

    /**
     * Acts only in states 3 and 2 and drops the request otherwise. The position is clamped into 0
     * to duration, e.g. 250000 for a 200000 ms song becomes 200000. When now is true, play starts
     * with a fade-in.
     */
    private void seekAndResume(long position, boolean now) {
        if (playState == 3 || playState == 2) {

            if (position < 0) {
                position = 0;
            } else if (position > mediaPlayer.getDuration()) {
                position = mediaPlayer.getDuration();
            }
            mediaPlayer.seekTo((int) position);
            if (now) {
                play();
            }
        }
    }

    /**
     * Appends the song only if absent, so it is not listed twice, then tries to play it.
     */
    public void addSong(Song song) {
        if (!playList.contains(song)) {
            playList.add(song);
        }
        playSongIfExists(song);
    }

    /**
     * 切换播放列表并播放指定歌曲,列表相同时只播放歌曲
     */
    public void playFromSongList(Song song, String mark, List<Song> songs) {
        if (CommonUtil.equals(mark, songListMark)) {
            if (playList.contains(song)) {
                playSongIfExists(song);
            } else {
                // A song outside the current list only pauses.
                pause();
            }
        } else {
            // A new mark replaces the list with a copy of songs sorted by pinyin. The shuffle is
            // rebuilt only if the size changed, so a list of the same size keeps the old order of
            // indices.
            pause();
            songListMark = mark;
            // Saved for loadSongList on the next start.
            SharedPreUtil.saveString("SDATA_SONG_LIST_MARK", mark);
            playList.clear();
            playList.addAll(songs);
            Collections.sort(playList, new PinyinComparator());
            if (randomIndexList.size() != playList.size()) {
                reloadRandomList();
            }
            // A null song only switches lists.
            if (song != null) {
                playSongIfExists(song);
            }
        }
    }

    /**
     * Mirror of playNext that sets state 5. Mode 0 steps back and wraps, e.g. size 3 at index 0
     * goes to 2; mode 2 steps back through the shuffle.
     */
    public void playPrevious() {
        if (playList.isEmpty()) {
            return;
        }
        setPlayState(5);
        if (repeatType == 0) {
            if (playList.size() == 1) {
                playIndex = 0;
            } else {
                if (playIndex > 0) {
                    playIndex = playIndex - 1;
                } else {
                    playIndex = playList.size() - 1;
                }
            }
        } else if (repeatType == 2) {
            if (playList.size() == 1) {
                playIndex = 0;
            } else {
                int randomIndex = nextRandomIndex(true);
                if (randomIndex >= playList.size()) {
                    randomIndex = 0;
                }
                playIndex = playIndex == randomIndex ? (randomIndex + 1) % playList.size() : randomIndex;
            }
        }
        playIndexed();
    }

    /**
     * Runs on a background thread and acts only while a song plays and before its position reaches
     * the duration. It reposts the same progress event and saves the position, which the restore
     * paths read along with the last song path.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(PlaybackTickEvent event) {
        if (currentSong != null && mediaPlayer.isPlaying()) {
            if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration()) {
                return;
            }
            progressEvent.position = mediaPlayer.getCurrentPosition();
            progressEvent.duration = mediaPlayer.getDuration();
            EventBus.getDefault().post(progressEvent);
            SharedPreUtil.saveLong("SDATA_LAST_PLAY_SONG_POSTION", mediaPlayer.getCurrentPosition());
        }

    }

    /**
     * Rebuilds playList from the saved mark, SL_ALL by default, then restores the shuffle. Without
     * storage permission it returns with the list untouched; an unknown mark leaves the list as it
     * was but still restores the shuffle.
     */
    public void loadSongList() {
        songListMark = SharedPreUtil.getString("SDATA_SONG_LIST_MARK", "SL_ALL");
        if (!AndPermission.hasPermissions(context, Permission.Group.STORAGE)) {
            return;
        }
        if (songListMark.equals("SL_ALL")) {
            playList.clear();
            playList.addAll(LocalMusicQuery.getAllSongs());
            Logger.log(this, "!!!加载全部音乐start");
            Logger.log(this, playList);
            Logger.log(this, "!!!加载全部音乐end");
            EventBus.getDefault().post(new SongListChangeEvent(songListMark));
        } else if (songListMark.equals("SL_FAV")) {
            playList.clear();
            playList.addAll(LocalMusicQuery.getFavoriteSongs());
            Logger.log(this, "!!!加载收藏音乐start");
            Logger.log(this, playList);
            Logger.log(this, "!!!加载收藏音乐end");
            EventBus.getDefault().post(new SongListChangeEvent(songListMark));
        } else if (songListMark.startsWith("SL_FOLDER:")) {
            playList.clear();
            // The folder is the mark with its prefix removed, e.g. SL_FOLDER:abc gives abc.
            playList.addAll(LocalMusicQuery.getSongsByFolder(songListMark.replace("SL_FOLDER:", "")));
            Logger.log(this, "!!!加载文件夹音乐 start:" + songListMark);
            Logger.log(this, playList);
            Logger.log(this, "!!!加载文件夹音乐 end:" + songListMark);
            EventBus.getDefault().post(new SongListChangeEvent(songListMark));
        }
        randomIndexList.clear();
        // The saved shuffle is reused with null entries dropped, and a parse error is swallowed.
        String savedRandomList = SharedPreUtil.getString("SDATA_RANDOM_MUSIC_LIST_TEMP");
        if (CommonUtil.isNotNull(savedRandomList)) {
            try {
                randomIndexList.addAll(GsonUtil.getGson().fromJson(savedRandomList, new TypeToken<List<MShell<Integer>>>() {
                }.getType()));
                //这里处理空的数据
                List<MShell<Integer>> emptyShells = new ArrayList<>();
                for (MShell<Integer> shell : randomIndexList) {
                    if (shell.getCell() == null) {
                        emptyShells.add(shell);
                    }
                }
                randomIndexList.removeAll(emptyShells);
                randomPosition = SharedPreUtil.getInteger("SDATA_RANDOM_MUSIC_LIST_INDEX_TEMP", 0);
            } catch (Exception e) {

            }

        }
        // A shuffle built for a list of a different size is replaced.
        if (randomIndexList.size() != playList.size()) {
            reloadRandomList();
        }

        Logger.log(this, "randomMusicIndexList:" + randomIndexList);
        Logger.log(this, "randomPostion:" + randomPosition);
        // When the list has songs but none of them is the current one, as when currentSong is
        // null, the list is sorted and a song is loaded one second later. That song is the last
        // played path with its saved position if it is found, otherwise the first song, and it
        // autoplays according to SDATA_AUTO_PLAY.
        if (playList.size() > 0) {
            if (!playList.contains(currentSong)) {
                Collections.sort(playList, new PinyinComparator());

                TaskExecutor.getInstance().postDelayed(() -> {
                    Song autoLoadSong = null;
                    long playPosition = -1;
                    if (currentSong == null) {
                        String lastPath = SharedPreUtil.getString("SDATA_LAST_PLAY_SONG");
                        ArrayList<Song> canPlaySongs = new ArrayList<>(playList);
                        for (Song canPlaySong : canPlaySongs) {
                            if (CommonUtil.equals(canPlaySong.path, lastPath)) {
                                //如果在播放列表里面有
                                autoLoadSong = canPlaySong;
                                playPosition = SharedPreUtil.getLong("SDATA_LAST_PLAY_SONG_POSTION", -1);

                                break;
                            }
                        }
                    } else {
                        autoLoadSong = currentSong;
                    }
                    if (autoLoadSong != null) {
                        startSongAt(autoLoadSong,
                                SharedPreUtil.getBoolean("SDATA_AUTO_PLAY", true), playPosition);
                    } else {
                        startSong(playList.get(0), SharedPreUtil.getBoolean("SDATA_AUTO_PLAY", true));
                    }

                }, 1000);
            }

        }
    }

    /**
     * Used both for a freshly prepared song and to resume after a pause. It mutes, starts the
     * player and sets state 3 first, then asks for focus and media-button routing while ignoring
     * their exceptions, and fades the volume from 0 to 1.
     */
    public void play() {

        mediaPlayer.setVolume(0f, 0f);
        mediaPlayer.start();
        setPlayState(3);
        try {
            audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (componentName == null) {
                componentName = new ComponentName(context.getPackageName(),
                        MediaButtonReceiver.class.getName());
            }
            audioManager
                    .registerMediaButtonEventReceiver(componentName);
        } catch (Exception ignored) {

        }
        VolumeFader.fadeVolume(mediaPlayer, 0f, 1f, null);
    }

    /**
     * Only acts while playing and no pause fade runs; the actual pause and state 2 happen when the
     * fade ends.
     */
    public void pause() {

        if (playState == 3 && volumeAnimator == null) {
            // When the fade ends the player pauses, the state becomes 2 and focus is abandoned;
            // clearing volumeAnimator lets the next pause fade.
            volumeAnimator = VolumeFader.fadeVolume(mediaPlayer, 1f, 0f, () -> {
                volumeAnimator = null;
                mediaPlayer.pause();
                setPlayState(2);
                audioManager.abandonAudioFocus(focusListener);
            });
        }
    }

    /**
     * Acts as a play/pause toggle: state 0 loads the last song, state 2 plays and state 3 pauses.
     * States 4, 5 and 6 are ignored.
     */
    public void resume() {
        if (playState == 0) {
            restoreLastSong();
        } else if (playState == 2) {
            play();
        } else if (playState == 3) {
            pause();
        }
    }

    /**
     * After a one-second delay, loads the last played song at its saved position with autoplay, or
     * the first song if the last one is no longer listed; an empty list does nothing.
     */
    private void restoreLastSong() {
        TaskExecutor.getInstance().postDelayed(() -> {
            String lastPath = SharedPreUtil.getString("SDATA_LAST_PLAY_SONG");
            Song autoLoadSong = null;
            long playPosition = -1;
            ArrayList<Song> canPlaySongs = new ArrayList<>(playList);
            for (Song canPlaySong : canPlaySongs) {
                if (CommonUtil.equals(canPlaySong.path, lastPath)) {
                    //如果在播放列表里面有
                    autoLoadSong = canPlaySong;
                    playPosition = SharedPreUtil.getLong("SDATA_LAST_PLAY_SONG_POSTION", -1);

                    break;
                }
            }
            if (autoLoadSong != null) {
                startSongAt(autoLoadSong,
                        true, playPosition);
            } else if (!playList.isEmpty()) {
                startSong(playList.get(0), true);
            }
        }, 1000);
    }

    /**
     * Cycles the mode from 0 to 2 to 1 and back to 0 (sequential, shuffle, single), and entering
     * shuffle builds a fresh order. The mode is then saved and posted.
     */
    public void toggleRepeatMode() {
        if (repeatType == 0) {
            repeatType = 2;
            reloadRandomList();
        } else if (repeatType == 2) {
            repeatType = 1;
        } else {
            repeatType = 0;
        }
        repeatModeEvent.repeatMode = repeatType;
        SharedPreUtil.saveInteger("SDATA_REPEAT_TYPE", repeatType);
        EventBus.getDefault().post(repeatModeEvent);
    }

    /**
     * Pauses only on a DUDU_ACTION whose type is not DCMUSIC and whose action is PLAY. A missing
     * type counts as DCMUSIC and is ignored.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {//广播接收处理模块
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (CommonUtil.equals(action, Constants.DUDU_ACTION)) {
                // 获取传递的动作
                int type = intent.getIntExtra(Constants.DUDU_ACTION_TYPE, Constants.DUDU_ACTION_TYPE_DCMUSIC);
                if (!CommonUtil.equals(type, Constants.DUDU_ACTION_TYPE_DCMUSIC)) {
                    int actionId = intent.getIntExtra(Constants.DUDU_ACTION_MACTION,
                            -1);
                    if (actionId == Constants.DUDU_ACTION_MACTION_PLAY) {
                        pause();
                    }
                }
            }
        }
    };

    /**
     * Builds the equalizer on the player's audio session only when the SDATA_EQUALIZER_OPEN
     * setting is on and none exists yet. Each band's level is looked up in DbManage by its center
     * frequency as a string, and a missing row or level sets 0, a flat band.
     */
    public void restoreEqualizer() {
        if (SharedPreUtil.getBoolean("SDATA_EQUALIZER_OPEN", false) && equalizer == null) {
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
            short bands = equalizer.getNumberOfBands();
            for (short band = 0; band < bands; band++) {
                int centerFreq = equalizer.getCenterFreq(band);
                MyEqualizer myEqualizer = DbManage.self().get(MyEqualizer.class,
                        String.valueOf(centerFreq));
                if (myEqualizer == null || myEqualizer.getBandLevel() == null) {
                    equalizer.setBandLevel(band, (short) 0);//设置它的值
                } else {
                    equalizer.setBandLevel(band, myEqualizer.getBandLevel());

                }
            }
        }
    }

    /**
     * Frees the effect and clears the field so that restoreEqualizer can create it again.
     */
    public void releaseEqualizer() {
        if (equalizer == null) {
            return;
        }
        equalizer.release();
        equalizer = null;
    }

    /**
     * Sets up the visualizer only once. Without audio permission it shows a toast and returns with
     * visualizer still null, so a later call tries again. It captures at the largest size and half
     * the maximum rate, and asks for both waveform and FFT data.
     */
    public void initVisualizer() {

        if (visualizer != null) {
            return;
        }
        if (!PermissionHelper.hasAudioPermission(context)) {
            ToastManager.getInstance().show("没有录音权限,无法使用频谱!");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            peakRms = new Visualizer.MeasurementPeakRms();
        }
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            visualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);
        }
        visualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    // The waveform bytes are not read here; only the RMS from the peak/RMS
                    // measurement is posted, on API 19 and later.
                    public void onWaveFormDataCapture(Visualizer visualizer,
                                                      byte[] bytes, int samplingRate) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (peakRms != null) {
                                visualizer.getMeasurementPeakRms(peakRms);
                                EventBus.getDefault().post(new PeakRmsEvent(peakRms.mRms));
                            }
                        }

                    }

                    // Averages the FFT capture down to 256 bytes.
                    public void onFftDataCapture(Visualizer visualizer,
                                                 byte[] bytes, int samplingRate) {

                        byte[] fftMagnitude;
                        fftMagnitude = new byte[256];
                        int step = 1;
                        //计算每个取样的步长
                        if (bytes.length > fftMagnitude.length) {
                            // Averages blocks of step bytes; e.g. a 1024-byte capture gives step=4, so
                            // each output is the mean of 4 signed bytes.
                            step = bytes.length / fftMagnitude.length;
                        }

                        // When the capture has 256 bytes or fewer, step stays 1, so bytes copy
                        // across one to one and slots past the end of the capture stay 0; e.g. a
                        // 128-byte capture leaves slots 128 to 255 at 0.
                        for (int i = 0; i < fftMagnitude.length; i++) {
                            //根据步长在采样中均匀取样并求平均值
                            int sum = 0, count = 0;
                            for (int j = i * step; j < (i + 1) * step && j < bytes.length; j++) {
                                sum += bytes[j];
                                count++;
                            }

                            if (count == 0) {
                                fftMagnitude[i] = 0;
                            } else {
                                // Integer division truncates toward zero, e.g. a sum of -7 over 4
                                // gives -1.
                                fftMagnitude[i] = (byte) (sum / count);
                            }

                        }

                        // Posts the averaged array together with the raw capture.
                        EventBus.getDefault().post(new FftDataEvent(fftMagnitude, bytes, samplingRate));
                    }
                }, Visualizer.getMaxCaptureRate() / 2, true, true
        );
        // Capture and its callbacks begin only once the visualizer is enabled.
        visualizer.setEnabled(true);
    }
}
