/*
 * Plays local songs through one MediaPlayer inside an Android service that clients either bind to
 * through ServiceBinder or drive with intent actions handled in onStartCommand. Song changes go
 * through play(Song, boolean, long), which resets the player and prepares it asynchronously. The
 * prepared listener then starts playback or stays paused, and seeks, according to nextNeedPlay and
 * nextSeekPostion. State, song, progress and repeat mode live in reused event objects that are
 * posted on EventBus at each change. Start, pause and audio focus changes fade the volume through
 * MusicVolumeGradient. The list mark, last song path, position and repeat mode are saved in
 * SharedPreUtil so that loadSong can restore them.
 */
package com.torlarex.dudu.music2.service.music;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.LogEx;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.ToastEx;
import com.torlarex.dudu.music2.common.pinyinSort.PinyinComparator;
import com.torlarex.dudu.music2.common.time.event.TMEventHalfSecond;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.musicLibrary.LocalSongLoader;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.receiver.MediaButtonReceiver;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于播放状态state的变化
 * 从STATE_NONE → STATE_CONNECTING → STATE_PLAYING
 * 从STATE_NONE → STATE_CONNECTING → STATE_PAUSED → STATE_PLAYING
 */
public class MusicService extends Service {

    private static final String TAG = "MusicService";
    /**
     * onCreate uses this as the notification channel id, and the foreground notification is built
     * on that channel.
     */
    public static final String CHANNEL_ID_STRING = "MusicService"; //必须是字符串

    //操作类型
    public static final String ACTION_REQUEST_INFO = "requestInfo";
    public static final String ACTION_START_OR_PAUSE = "startOrPause";
    public static final String ACTION_PLAY = "play";
    public static final String ACTION_PAUSE = "pause";
    public static final String ACTION_LAST = "last";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_SEEK_TO = "seekTo";
    /**
     * Name of the long extra that ACTION_SEEK_TO reads, in milliseconds; a missing extra reads as
     * -1 and is ignored.
     */
    public static final String PARAM_SEEK_TO_TIME = "time";
    public static final String ACTION_SET_REPEAT = "setRepeat";
    //循环模式
    public static final int REPEAT_ALL_MODE = 0;//列表循环
    public static final int REPEAT_SINGLE_MODE = 1;//单曲
    public static final int REPEAT_RANDOM_MODE = 2;//随机播放

    //播放状态
    public static final int STATE_NONE = 0;//没有播放任务(未初始化前的状态)
    /**
     * setState reports run as false only for this state and STATE_NONE, so connecting and skipping
     * count as running.
     */
    public static final int STATE_PAUSED = 2;//暂停状态
    public static final int STATE_PLAYING = 3;//播放状态
    public static final int STATE_CONNECTING = 4;//正在切换歌曲
    public static final int STATE_SKIPPING_TO_PREVIOUS = 5;//正在切换到上一首
    public static final int STATE_SKIPPING_TO_NEXT = 6;//正在切换到下一首

    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private ComponentName mComponentName;

    private List<Song> songList;//本次播放列表
    /**
     * -1 means no song has been chosen yet; getPlaySong then returns null. From -1, a list-mode
     * skip in either direction picks index 0 or the last index.
     */
    private int mCurrentPosition = -1;//当前播放歌曲的位置

    private Song currentSong;//当前播放歌曲
    /**
     * Holds "SL_ALL", "SL_FAV", or "SL_FOLDER:" followed by a folder path, and is saved under
     * SDATA_SONG_LIST_MARK.
     */
    private String songListMark;//播放列表标记

    private int repeatMode = REPEAT_ALL_MODE;//播放模式,默认为列表
    private int playState = STATE_NONE;

    /**
     * Only play(Song, boolean, long) sets these two fields, before prepareAsync, and only the
     * prepared listener reads them.
     */
    private boolean nextNeedPlay = true;//下次prepared时是否要开始播放
    private long nextSeekPostion = -1;//下次prepared时全局播放进度

    /**
     * These instances are changed in place and posted again on every change, so a subscriber
     * always gets the latest values; ACTION_REQUEST_INFO reposts all four.
     */
    private MSEventStateChange lastMSEventStateChange;
    private MSEventSongChange lastMSEventSongChange;
    private MSEventProgress lastMSEventProgress;
    private MSEventPlayConfig lastMSEventPlayConfig;

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    public List<Song> getSongList() {
        return songList;
    }

    /**
     * Bound clients use this to reach the running instance directly and call its public methods,
     * such as playSong, start and seekTo.
     */
    public class ServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // From Android O on, the service goes into the foreground with an empty notification on a
        // low-importance channel; older versions skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)
                    getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            startForeground(1, notification);
        }

        songList = new ArrayList<>();
        // The saved repeat mode defaults to 0, which is REPEAT_ALL_MODE, and is copied into the
        // config event so the first request for info reports it.
        repeatMode = SharedPreUtil.getInteger("SDATA_REPEAT_TYPE", 0);

        lastMSEventStateChange = new MSEventStateChange();
        lastMSEventSongChange = new MSEventSongChange();
        lastMSEventProgress = new MSEventProgress();
        lastMSEventPlayConfig = new MSEventPlayConfig();
        lastMSEventPlayConfig.repeatMode = repeatMode;

        mMediaPlayer = new MediaPlayer();

        //设置播放时休眠状态下也工作
        mMediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        //准备监听器
        mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
            //根据nextNeedPlay决定开始播放还是保持暂停
            if (nextNeedPlay) {
                // start() raises the volume from 0, so a freshly prepared song fades in.
                start();
            } else {
                setState(STATE_PAUSED);
            }
            // Seeking happens only for a positive saved position; both the -1 default and 0 play
            // from the start.
            if (nextSeekPostion > 0) {
                seekTo(nextSeekPostion, nextNeedPlay);
                // Progress is posted at once, so listeners see the restored position before the
                // next half-second tick.
                lastMSEventProgress.current = mMediaPlayer.getCurrentPosition();
                EventBus.getDefault().post(lastMSEventProgress);
            }
        });
        // Completion always moves on through skipToNext, so the repeat mode picks what plays next;
        // in single mode the same index is reloaded.
        mMediaPlayer.setOnCompletionListener(mediaPlayer -> {
            skipToNext();
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {

        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {

            // Returning false tells MediaPlayer that the error was not handled, so it then calls
            // the completion listener, which skips to the next song.
            return false;
        });

        // Posts the first state event, with run set to false, before anything is loaded.
        setState(STATE_NONE);

        //设置播放器类型
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        EventBus.getDefault().register(this);

        // loadSong may already start playing a song while the service is being created.
        loadSong();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torlarex.dudu.media.action");
        // The receiver listens for the same action that sendPlayBroadcast sends, but it ignores
        // type 100, which is the only type this service sends.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is reset and then released, and must not be used after this point.
        mMediaPlayer.reset();
        mMediaPlayer.release();
        songList.clear();
        currentSong = null;
        mCurrentPosition = -1;
        //注销音乐焦点状态监听器
        mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        mAudioFocusChangeListener = null;
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broadcastReceiver);
        if (mComponentName != null) {
            mAudioManager.unregisterMediaButtonEventReceiver(mComponentName);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent with no action does nothing, and START_NOT_STICKY keeps the system from
        // recreating the service for it.
        if (intent == null || intent.getAction() == null) {
            return START_NOT_STICKY;
        }
        LogEx.d(TAG, "onStartCommand : " + intent.getAction());

        switch (intent.getAction()) {
            case ACTION_REQUEST_INFO:
                EventBus.getDefault().post(lastMSEventStateChange);
                EventBus.getDefault().post(lastMSEventSongChange);
                EventBus.getDefault().post(lastMSEventProgress);
                EventBus.getDefault().post(lastMSEventPlayConfig);
                break;
            case ACTION_START_OR_PAUSE:
                // In any other state, such as connecting, skipping or none, the toggle is ignored.
                if (playState == STATE_PAUSED) {
                    start();
                } else if (playState == STATE_PLAYING) {
                    pause();
                }
                break;
            case ACTION_PLAY:
                if (playState == STATE_PAUSED) {
                    start();
                }
                break;
            case ACTION_PAUSE:
                // pause() itself checks that the player is playing, so this is a no-op in any
                // other state.
                pause();
                break;
            case ACTION_LAST:
                skipToPrevious();
                break;
            case ACTION_NEXT:
                skipToNext();
                break;
            case ACTION_SEEK_TO:
                long time = intent.getLongExtra(PARAM_SEEK_TO_TIME, -1);
                // Only times of 0 or more are applied; seekTo(long) also resumes playback.
                if (time > -1) {
                    seekTo(time);
                }
                break;
            case ACTION_SET_REPEAT:
                // Cycles through ALL, then RANDOM, then SINGLE, then back to ALL; any other stored
                // value also goes back to ALL.
                if (repeatMode == REPEAT_ALL_MODE) {
                    repeatMode = REPEAT_RANDOM_MODE;
                } else if (repeatMode == REPEAT_RANDOM_MODE) {
                    repeatMode = REPEAT_SINGLE_MODE;
                } else {
                    repeatMode = REPEAT_ALL_MODE;
                }
                // The assignment updates the config event and the saved preference in one step, so
                // the two cannot differ.
                SharedPreUtil.saveInteger("SDATA_REPEAT_TYPE", lastMSEventPlayConfig.repeatMode = repeatMode);
                EventBus.getDefault().post(lastMSEventPlayConfig);
                break;
        }
        return START_NOT_STICKY;
    }

    /**
     * 获取本地音乐
     */
    public void loadSong() {
        // The mark is read even without permission, so playSong can later compare against it.
        songListMark = SharedPreUtil.getString("SDATA_SONG_LIST_MARK", "SL_ALL");
        // Without storage permission the list is left as it is and nothing plays.
        if (!AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            return;
        }
        if (songListMark.equals("SL_ALL")) {
            songList.clear();
            songList.addAll(LocalSongLoader.getLocalSongList());
            LogEx.d(this, "!!!加载全部音乐start");
            LogEx.d(this, songList);
            LogEx.d(this, "!!!加载全部音乐end");
            EventBus.getDefault().post(new MSEventSongListRefresh(songListMark));
        } else if (songListMark.equals("SL_FAV")) {
            songList.clear();
            songList.addAll(LocalSongLoader.getLocalFavSongList());
            LogEx.d(this, "!!!加载收藏音乐start");
            LogEx.d(this, songList);
            LogEx.d(this, "!!!加载收藏音乐end");
            EventBus.getDefault().post(new MSEventSongListRefresh(songListMark));
        } else if (songListMark.startsWith("SL_FOLDER:")) {
            songList.clear();
            // The folder path is the mark with the prefix removed; an unknown mark leaves the list
            // untouched and posts no refresh.
            songList.addAll(LocalSongLoader.getLocalFolderSongList(songListMark.replace("SL_FOLDER:", "")));
            LogEx.d(this, "!!!加载文件夹音乐 start:" + songListMark);
            LogEx.d(this, songList);
            LogEx.d(this, "!!!加载文件夹音乐 end:" + songListMark);
            EventBus.getDefault().post(new MSEventSongListRefresh(songListMark));
        }

        //如果当前源不在列表中，优先恢复上次播放的歌曲，否则播放列表第一首
        if (songList.size() > 0 && !songList.contains(currentSong)) {
            Collections.sort(songList, new PinyinComparator());
            //获取lastplayed
            long time = -1;
            String lastPath;
            Song song = null;
            if (currentSong == null) {
                lastPath = SharedPreUtil.getString("SDATA_LAST_PLAY_SONG");
                for (Song s : songList) {
                    if (CommonUtil.equals(s.path, lastPath)) {
                        song = s;
                        // The saved position applies only when the saved path matches a song in
                        // the new list.
                        time = SharedPreUtil.getLong("SDATA_LAST_PLAY_SONG_POSTION", -1);
                        break;
                    }
                }
            } else {
                song = currentSong;
            }
            if (song != null) {
                // Auto-play defaults to true; when it is false the song is prepared and left
                // paused.
                play(song, SharedPreUtil.getBoolean("SDATA_AUTO_PLAY", true), time);
            } else {
                play(songList.get(0), SharedPreUtil.getBoolean("SDATA_AUTO_PLAY", true));
            }
        }
    }

    /**
     * Runs on a background thread on each half-second tick and posts progress only while a song is
     * playing and before it reaches its duration.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TMEventHalfSecond event) {
        if (currentSong == null) {
            return;
        }
        if (!mMediaPlayer.isPlaying()) {
            return;
        }
        if (mMediaPlayer.getCurrentPosition() >= mMediaPlayer.getDuration()) {
            return;
        }
        lastMSEventProgress.current = mMediaPlayer.getCurrentPosition();
        lastMSEventProgress.duration = mMediaPlayer.getDuration();
        EventBus.getDefault().post(lastMSEventProgress);

        // The position is saved on every tick, so loadSong can resume from it after a restart.
        SharedPreUtil.saveLong("SDATA_LAST_PLAY_SONG_POSTION", mMediaPlayer.getCurrentPosition());
    }

    /**
     * 根据当前播放模式开始播放对应歌曲
     */
    private void play() {
        if (songList.isEmpty())
            return;
        Song getPlaySong = getPlaySong();
        if (getPlaySong == null)
            return;
        // A skip always reloads the chosen song, even when its index did not change.
        if (playState == STATE_SKIPPING_TO_NEXT || playState == STATE_SKIPPING_TO_PREVIOUS) {
            // A missing file keeps the current song.
            if (new File(getPlaySong.path).exists()) {
                // Clearing currentSong makes play(Song, boolean, long) treat the song as new, so
                // single repeat or a list of one restarts from 0. For a missing file currentSong
                // is kept and play(Song) reports the error.
                currentSong = null;
            }
            play(getPlaySong);
        } else if (!CommonUtil.equals(currentSong, getPlaySong)) {
            play(getPlaySong);
        } else {
            start();
        }
    }

    private void play(Song song) {
        File file = new File(song.path);
        // For a missing file the service requests a rescan, shows a toast and does not touch the
        // player.
        if (!file.exists()) {
            LogEx.d(this, "文件不存在:" + song.path);
            EventBus.getDefault().post(new MSEventRequestReScan());
            ToastEx.self().show("文件不存在,建议重新扫描歌曲");
            // Ends a skip to the missing song in the state the player is really in.
            setState(mMediaPlayer.isPlaying() ? STATE_PLAYING : STATE_PAUSED);
            return;
        }
        play(song, true, -1);
    }

    private void play(Song song, boolean isNeedPlay) {
        play(song, isNeedPlay, -1);
    }

    private void play(Song song, boolean isNeedPlay, long time) {
        try {
            // Cancels a running pause fade. With a cancel, MusicVolumeGradient skips its callback,
            // so the old fade does not pause the song being loaded.
            TaskExecutor.self().autoPost(new Runnable() {
                @Override
                public void run() {
                    if (pauseVolumeGradientAnimator != null) {
                        pauseVolumeGradientAnimator.cancel();
                        pauseVolumeGradientAnimator = null;
                    }
                }
            });
            //音乐相同则不播放
            if (CommonUtil.equals(currentSong, song)) {
                // The position follows the song into a new list.
                mCurrentPosition = songList.indexOf(song);
                return;
            }
            if (SharedPreUtil.getBoolean("SDATA_CHANGE_SONG_TOAST", true))
                ToastEx.self().show("正在播放:" + song.title);

            // The broadcast tells other receivers of the app action that playback is changing;
            // this service's own receiver ignores it.
            sendPlayBroadcast(100);

            nextNeedPlay = isNeedPlay;
            nextSeekPostion = time;
            //更新当前播放音乐数据
            currentSong = song;
            //更新当前播放位置
            mCurrentPosition = songList.indexOf(currentSong);
            //通知歌曲变更
            lastMSEventSongChange.song = currentSong;
            EventBus.getDefault().post(lastMSEventSongChange);

            SharedPreUtil.saveString("SDATA_LAST_PLAY_SONG", currentSong.path);
            //获取指定路径音乐并设置mMediaPlayer源
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(song.path);
            //prepareAsync异步加载
            mMediaPlayer.prepareAsync();
            // The state stays CONNECTING until the prepared listener sets PLAYING or PAUSED;
            // seekTo ignores calls during this time.
            setState(STATE_CONNECTING);
            //完成准备后，由OnPreparedListener决定是否开始播放
        } catch (IOException e) {
            e.printStackTrace();
            // The song did not load, so choosing it again tries again.
            currentSong = null;
            setState(STATE_PAUSED);
            EventBus.getDefault().post(new MSEventRequestReScan());
            ToastEx.self().show("音乐播放失败,建议重新扫描歌曲");
        }
    }

    /**
     * Set when a transient focus loss faded the player out; on regaining focus the player fades
     * back in, and the flag is cleared after the fade.
     */
    private boolean focusZanting = false;
    /**
     * Set when focus loss allowed ducking; on regaining focus the volume goes back to full.
     */
    private boolean focusXiaosheng = false;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Only a transient loss resumes playback here; after a full loss, pause() has run
                // and the player stays paused.
                if (focusZanting) {
                    mMediaPlayer.start();
                    MusicVolumeGradient.volumeGradient(mMediaPlayer, 0, 1, new MusicVolumeGradient.DoneCallBack() {
                        @Override
                        public void onComplete() {
                            focusZanting = false;
                            //音乐焦点恢复
                            setState(STATE_PLAYING);
                        }
                    });
                }
                if (focusXiaosheng) {
                    focusXiaosheng = false;
                    mMediaPlayer.setVolume(1, 1);
                }
                break;
            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                //暂时失去焦点,渐弱后暂停
                focusZanting = true;
                // The fade-out runs only while playing; the player is paused 500 ms later when the
                // fade completes.
                if (playState == STATE_PLAYING) {
                    MusicVolumeGradient.volumeGradient(mMediaPlayer, 1, 0, new MusicVolumeGradient.DoneCallBack() {
                        @Override
                        public void onComplete() {
                            mMediaPlayer.pause();
                            setState(STATE_PAUSED);
                        }
                    });
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //音量变小
                focusXiaosheng = true;
                // Half volume holds until AUDIOFOCUS_GAIN sets it back to 1.
                mMediaPlayer.setVolume(0.5f, 0.5f);
                break;
            default:
                break;
        }
    };

    public void start() {
        // The volume drops to 0 before start, so the fade at the end begins from silence.
        mMediaPlayer.setVolume(0, 0);
        mMediaPlayer.start();
        setState(STATE_PLAYING);
        try {
            //请求系统音频资源
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // The component is created once and registered again on each start.
            if (mComponentName == null) {
                mComponentName = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
            }
            //设置监听媒体按键事件的广播接收器
            mAudioManager.registerMediaButtonEventReceiver(mComponentName);
        } catch (Exception e) {
        }

        // The fade runs even if the focus or media-button calls above threw, since their
        // exceptions are swallowed.
        MusicVolumeGradient.volumeGradient(mMediaPlayer, 0, 1, null);
    }

    /**
     * Holds the running pause fade, so that repeated pause calls do not stack fades and play can
     * cancel it.
     */
    private ValueAnimator pauseVolumeGradientAnimator;

    private void pause() {
        // The player is paused and audio focus is given up only after the 500 ms fade completes;
        // until then the state stays PLAYING.
        if (playState == STATE_PLAYING && (pauseVolumeGradientAnimator == null || !pauseVolumeGradientAnimator.isRunning())) {
            pauseVolumeGradientAnimator = MusicVolumeGradient.volumeGradient(mMediaPlayer, 1, 0, new MusicVolumeGradient.DoneCallBack() {
                @Override
                public void onComplete() {
                    mMediaPlayer.pause();
                    setState(STATE_PAUSED);
                    mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
                }
            });
        }
    }

    private void skipToNext() {
        if (songList.isEmpty()) {
            return;
        }
        // The skip state is set before the index changes, and play() uses it to force a reload.
        setState(STATE_SKIPPING_TO_NEXT);
        switch (repeatMode) {
            case REPEAT_ALL_MODE:
                if (songList.size() == 1) {
                    mCurrentPosition = 0;
                } else {
                    // Example: with 5 songs, index 4 wraps to 0 and index 2 becomes 3.
                    if (mCurrentPosition < songList.size() - 1) {
                        mCurrentPosition++;
                    } else {
                        mCurrentPosition = 0;
                    }
                }
                break;
            case REPEAT_SINGLE_MODE:
                break;
            case REPEAT_RANDOM_MODE:
                if (songList.size() == 1) {
                    mCurrentPosition = 0;
                } else {
                    // Drawing the current index again takes the song after it, so the same song is
                    // not repeated.
                    int randomNum = new Random().nextInt(songList.size());
                    if (mCurrentPosition == randomNum) {
                        mCurrentPosition = (randomNum + 1) % songList.size();
                    } else {
                        mCurrentPosition = randomNum;
                    }
                }
                break;
        }
        play();
    }

    private void skipToPrevious() {
        if (songList.isEmpty()) {
            return;
        }
        setState(STATE_SKIPPING_TO_PREVIOUS);
        switch (repeatMode) {
            case REPEAT_ALL_MODE:
                if (songList.size() == 1) {
                    mCurrentPosition = 0;
                } else {
                    // Example: with 5 songs, index 0 wraps to 4 and index 3 becomes 2; -1 also
                    // goes to 4.
                    if (mCurrentPosition > 0) {
                        mCurrentPosition--;
                    } else {
                        mCurrentPosition = songList.size() - 1;
                    }
                }
                break;
            case REPEAT_SINGLE_MODE:
                break;
            case REPEAT_RANDOM_MODE:
                if (songList.size() == 1) {
                    mCurrentPosition = 0;
                } else {
                    int randomNum = new Random().nextInt(songList.size());
                    if (mCurrentPosition == randomNum) {
                        // Example: with 3 songs at index 2, drawing 2 gives (2 + 1) % 3 = 0.
                        mCurrentPosition = (randomNum + 1) % songList.size();
                    } else {
                        mCurrentPosition = randomNum;
                    }
                }
                break;
        }
        play();
    }

    public void seekTo(long time) {
        seekTo(time, true);
    }

    private void seekTo(long time, boolean needPlay) {
        // Seeking works only once a song is prepared; the time is clamped to 0 through the
        // duration, so 250000 with a 200000 ms duration becomes 200000.
        if (playState == STATE_PLAYING || playState == STATE_PAUSED) {
            if (time < 0) {
                time = 0;
            } else if (time > mMediaPlayer.getDuration()) {
                time = mMediaPlayer.getDuration();
            }
            mMediaPlayer.seekTo((int) time);
            // When needPlay is true, start() resumes even a paused song, so the public seekTo
            // always plays.
            if (needPlay) {
                start();
            }
        }
    }

    public void playSong(Song song) {
        // An unknown song is appended so it gets an index in the current list.
        if (!songList.contains(song)) {
            songList.add(song);
        }
        play(song);
    }

    public void playSong(Song song, String newSongListMark, List<Song> songs) {
        // With the same list mark, a song already in the list is played, and any other song only
        // pauses playback.
        if (CommonUtil.equals(newSongListMark, songListMark)) {
            //同列表
            if (songList.contains(song)) {
                play(song);
            } else {
                pause();
            }
        } else {
            // A new mark replaces, sorts and saves the list; the old song starts fading out before
            // the new one loads.
            pause();
            songListMark = newSongListMark;
            SharedPreUtil.saveString("SDATA_SONG_LIST_MARK", songListMark);
            songList.clear();
            songList.addAll(songs);
            Collections.sort(songList, new PinyinComparator());
            if (song != null) {
                play(song);
            }
        }
    }

    private void setState(int state) {
        playState = state;
        // The same event object is posted again with its run flag recomputed.
        lastMSEventStateChange.run = (playState != STATE_PAUSED && playState != STATE_NONE);
        EventBus.getDefault().post(lastMSEventStateChange);
    }

    private Song getPlaySong() {
        if (songList == null || songList.size() == 0)
            return null;
        // -1 gives no song, so play() does nothing until an index is chosen.
        if (mCurrentPosition == -1)
            return null;
        return songList.get(mCurrentPosition);
    }

    private void sendPlayBroadcast(int msg) {
        Intent intent = new Intent("com.torlarex.dudu.media.action");
        // The type is always 100, which marks the broadcast as coming from this service.
        intent.putExtra("DUDU_ACTION_TYPE", 100);
        intent.putExtra("DUDU_ACTION_MACTION", msg);
        sendBroadcast(intent);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The check only passes when the type is present and differs from 100, so the
            // service's own broadcasts and intents without a type are ignored; message 100 from
            // another sender pauses playback.
            if (CommonUtil.equals(intent.getAction(), "com.torlarex.dudu.media.action")
                    && !CommonUtil.equals(intent.getIntExtra("DUDU_ACTION_TYPE", 100), 100)) {
                if (intent.getIntExtra("DUDU_ACTION_MACTION", -1) == 100) {
                    pause();
                }
            }
        }
    };

}
