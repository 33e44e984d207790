/*
 * Bound service that relays the music player's state to one remote client through the AIDL
 * callback, and forwards the client's transport commands to the MusicPlayer singleton. On API 26
 * and up it creates a low-importance notification channel and runs in the foreground. EventBus
 * delivers song, play-state, progress, peak-RMS and FFT events on background threads. Each handler
 * caches the latest value and pushes it to the callback if one is set. setCallback rebuilds those
 * caches from the player's retained events and replays them, so a newly attached client starts
 * with the current state.
 */
package com.torlarex.dudu.music2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.torlarex.dudu.music2.DuduMusic2Callback;
import com.torlarex.dudu.music2.DuduMusic2Interface;
import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.util.BitmapBase64Util;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.MusicCoverUtil;
import com.torlarex.dudu.music2.common.util.MusicLyricsUtil;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.event.FftDataEvent;
import com.torlarex.dudu.music2.event.MusicChangeEvent;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.PeakRmsEvent;
import com.torlarex.dudu.music2.event.ProgressChangeEvent;
import com.torlarex.dudu.music2.event.SongChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ControllerService extends Service {

    /**
     * Shared by the channel created in onCreate and the foreground notification built there; both
     * must use the same id so the notification lands in that channel.
     */
    public final static String CHANNEL_ID_STRING = "ControllerService";
    /**
     * Latest song, play-state and progress events. The EventBus handlers and setCallback write
     * them, and the replay task on the TaskExecutor reads them later.
     */
    private SongChangeEvent lastSongChange;
    private MusicChangeEvent lastStateChange;
    private ProgressChangeEvent lastProgress;
    /**
     * The last level of the visualizer, sent with each waveform frame.
     */
    private int lastRms;
    /**
     * Volatile because setCallback writes it on a binder thread while the EventBus handlers read
     * it on background threads. A second setCallback replaces the first, so only one client
     * receives pushes.
     */
    private volatile DuduMusic2Callback duduMusic2Callback;
    /**
     * One binder instance, returned to every client that binds.
     */
    private DuduMusic2InterfaceImpl duduMusicInterface = new DuduMusic2InterfaceImpl();


    @Override
    public void onCreate() {
        super.onCreate();
        // NotificationChannel and the channel-id Notification.Builder exist only from API 26, so
        // on older devices the service starts without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                    .setSmallIcon(R.mipmap.ic_launcher).build());
        }
        // Registering is what lets the @Subscribe handlers below receive events; onDestroy
        // unregisters the same instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return duduMusicInterface;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binder handed to clients; every control call goes to the player.
     */
    class DuduMusic2InterfaceImpl extends DuduMusic2Interface.Stub {

        @Override
        public void musicPre() throws RemoteException {
            MusicPlayer.getInstance().playPrevious();
        }

        @Override
        public void musicNext() throws RemoteException {
            MusicPlayer.getInstance().playNext();
        }


        /**
         * Play goes to the player's play/pause toggle only while nothing plays.
         */
        @Override
        public void musicPlay() throws RemoteException {
            // Resumes only when the player reports it is not playing, so calling this during
            // playback does nothing.
            if (!MusicPlayer.getInstance().getMediaPlayer().isPlaying()) {
                MusicPlayer.getInstance().resume();
            }
        }

        @Override
        public void musicPause() throws RemoteException {
            MusicPlayer.getInstance().pause();
        }

        @Override
        public void musicPlayOrPause() throws RemoteException {
            // Calls resume with no isPlaying check, whatever the current state.
            MusicPlayer.getInstance().resume();
        }

        @Override
        public void setCallback(final DuduMusic2Callback callback) throws RemoteException {
            // Stored before the scan, so events the handlers receive from now on are pushed to
            // this client too.
            duduMusic2Callback = callback;
            // The player's current state, song and progress, for a callback set after they were
            // posted.
            for (Object event : MusicPlayer.getInstance().getEvents()) {
                // Each match overwrites the cache, so the last event of each type in getEvents
                // order wins. Song events without a song are skipped, which keeps any earlier
                // valid one.
                if (event instanceof MusicChangeEvent) {
                    lastStateChange = (MusicChangeEvent) event;
                } else if (event instanceof SongChangeEvent && ((SongChangeEvent) event).getSong() != null) {
                    lastSongChange = (SongChangeEvent) event;
                } else if (event instanceof ProgressChangeEvent) {
                    lastProgress = (ProgressChangeEvent) event;
                }
            }
            // The pushes run on the TaskExecutor, not on the calling binder thread. They read the
            // cached fields when the task runs, so an event a handler stored in between is what
            // gets sent.
            TaskExecutor.getInstance().execute(() -> {
                try {
                    if (lastStateChange != null) {
                        duduMusic2Callback.musicState(lastStateChange.isRunning());
                    }
                    if (lastSongChange != null && lastSongChange.getSong() != null) {
                        Song song = lastSongChange.getSong();
                        // The cast applies to duration before the division, so milliseconds become
                        // whole seconds: 215400 gives 215.
                        duduMusic2Callback.musicInfo(song.title, song.artistName, (int) song.duration / 1000);
                        // The cover is looked up by an artist-title key plus the file path; the
                        // path comparison in the result drops a cover that arrives for a different
                        // song.
                        MusicCoverUtil.load(lastSongChange.getSong().artistName + "-" + song.title, song.path, (songPath, bitmap, cover) -> {
                            if (CommonUtil.equals(song.path, songPath)) {
                                TaskExecutor.getInstance().autoPost(() -> {
                                    try {
                                        // A bitmap is sent as a Base64 string; otherwise the
                                        // loader's cover value goes through unchanged.
                                        if (bitmap != null) {
                                            duduMusic2Callback.musicCover(song.title, song.artistName, BitmapBase64Util.bitmapToBase64(bitmap));
                                        } else {
                                            duduMusic2Callback.musicCover(song.title, song.artistName, cover);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        });
                        // Duration is passed as its decimal string, for example "215400".
                        MusicLyricsUtil.load(song.artistName + "-" + song.title, song.path, song.duration + "", (songPath, lyrics) -> {
                            TaskExecutor.getInstance().autoPost(() -> {
                                // Lyrics are sent only if the returned path matches this song's
                                // path.
                                if (CommonUtil.equals(song.path, songPath)) {
                                    try {
                                        duduMusic2Callback.musicLrc(song.title, song.artistName, lyrics);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        });
                    }
                    if (lastProgress != null) {
                        duduMusic2Callback.musicProgress2(lastProgress.getPosition(), lastProgress.getDuration());
                    }
                } catch (Exception e) {
                    // A failure, such as a RemoteException from a dead client, skips the pushes
                    // after it in this task and is only printed.
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * In BACKGROUND mode EventBus calls the handler on the posting thread, or on a background
     * thread when the post came from the main thread. The remote calls therefore stay off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SongChangeEvent event) {
        // Cached before the checks, even with no callback or a null song. A null-song event
        // therefore replaces the cached song unless a later setCallback finds a valid one in the
        // player's events.
        lastSongChange = event;
        try {
            if (duduMusic2Callback != null
                    && lastSongChange.getSong() != null) {
                Song song = event.getSong();
                duduMusic2Callback.musicInfo(song.title, song.artistName, (int) song.duration / 1000);
                MusicCoverUtil.load(event.getSong().artistName + "-" + song.title, song.path, (songPath, bitmap, cover) -> {
                    if (CommonUtil.equals(song.path, songPath)) {
                        TaskExecutor.getInstance().autoPost(() -> {
                            try {
                                if (bitmap != null) {
                                    duduMusic2Callback.musicCover(song.title, song.artistName, BitmapBase64Util.bitmapToBase64(bitmap));
                                } else {
                                    duduMusic2Callback.musicCover(song.title, song.artistName, cover);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }
                });
                MusicLyricsUtil.load(song.artistName + "-" + song.title, song.path, song.duration + "", (songPath, lyrics) -> {
                    TaskExecutor.getInstance().autoPost(() -> {
                        // Unlike the cover, lyrics are forwarded only when non-null; both results
                        // are checked against the song's path.
                        if (CommonUtil.equals(song.path, songPath) && CommonUtil.isNotNull(lyrics)) {
                            try {
                                duduMusic2Callback.musicLrc(song.title, song.artistName, lyrics);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MusicChangeEvent event) {
        // Also kept for the FFT handler, which uses it to decide whether waveform frames are sent.
        lastStateChange = event;
        try {
            if (duduMusic2Callback != null) {
                duduMusic2Callback.musicState(lastStateChange.isRunning());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ProgressChangeEvent event) {
        lastProgress = event;
        // Any exception from this push is dropped without being printed.
        try {
            if (duduMusic2Callback != null) {
                duduMusic2Callback.musicProgress2(lastProgress.getPosition(), lastProgress.getDuration());
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(PeakRmsEvent event) {
        // Only stored: the value reaches the client with the next waveform frame, and it is 0
        // until the first peak-RMS event.
        lastRms = event.getRms();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(FftDataEvent data) {
        try {
            // A frame is sent only when a callback is set, the waveform is non-empty and the last
            // state event says running. Nothing goes out while paused or before any state event
            // arrives.
            if (duduMusic2Callback != null) {
                if (data.getWaveform() != null
                        && data.getWaveform().length > 0) {
                    if (lastStateChange != null && lastStateChange.isRunning()) {
                        duduMusic2Callback.musicWaveFormData(data.getWaveform(), data.getSamplingRate(), lastRms);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
