/*
 * Process-wide singleton that binds to MusicService and, once connected, attaches an Equalizer and
 * a Visualizer to the audio session of the service's player. init must run first: it keeps the
 * context for the permission check and starts the binding. Until onServiceConnected sets the
 * service, playback calls do nothing and getters return null. Visualizer captures are posted to
 * EventBus through two reused event objects. loadSong folds overlapping requests into at most one
 * extra run.
 */
package com.torlarex.dudu.music2.service.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.IBinder;

import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.ToastEx;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.MyEqualizer;
import com.torlarex.dudu.music2.ui.PermissionHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MusicManage {

    private MusicService mMusicService;
    /**
     * Created by startEqualizer only when the saved open flag is set; stays null otherwise.
     */
    private Equalizer equalizer = null;
    private Visualizer visualizer;
    private MSEventStateWaveFormData msEventStateWaveFormData;
    private MSEventStateFftData msEventStateFftData;
    /**
     * Null below API 19 or before loadVisualizer; one instance is reused for every peak-RMS read.
     */
    public Visualizer.MeasurementPeakRms measurementPeakRms;
    /**
     * needNext and loading are read and written under this instance's monitor; see loadSong.
     */
    private boolean needNext = false;
    private boolean loading = false;
    private Context context;

    public static MusicManage self() {
        return SingletonHolder.instance;
    }

    private MusicManage() {
    }

    public Equalizer getEqualizer() {
        return equalizer;
    }

    public Visualizer getVisualizer() {
        return visualizer;
    }

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast holds only for the in-process MusicService.ServiceBinder.
            mMusicService = ((MusicService.ServiceBinder) service).getService();
            // Separate try blocks, so a failing equalizer still lets the visualizer start.
            try {
                startEqualizer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                loadVisualizer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The effects are released while the old service can still be reached, so a new
            // connection creates them again on its player.
            stopEqualizer();
            if (visualizer != null) {
                visualizer.release();
                visualizer = null;
            }
            mMusicService = null;
        }
    };

    public void init(Context context) {
        this.context = context;
        // BIND_AUTO_CREATE starts the service if it is not running; the connection callbacks
        // arrive later.
        context.bindService(new Intent(context, MusicService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    public void startEqualizer() {
        // With the flag off nothing happens, and an equalizer that already exists is left as it
        // is.
        if (SharedPreUtil.getBoolean("SDATA_EQUALIZER_OPEN", false)) {
            // The null check makes repeated calls a no-op once an equalizer exists.
            if (equalizer == null && mMusicService != null && mMusicService.getMediaPlayer() != null) {
                equalizer = new Equalizer(0, mMusicService.getMediaPlayer().getAudioSessionId());
                equalizer.setEnabled(true);
                short size = equalizer.getNumberOfBands();
                for (short i = 0; i < size; i++) {
                    // Saved levels are keyed by the band's center frequency as a string: a band
                    // centred at 60000 gives key "60000". A missing row or a null level sets the
                    // band to 0.
                    MyEqualizer myEqualizer = DbManage.self().get(MyEqualizer.class, String.valueOf(equalizer.getCenterFreq(i)));
                    if (myEqualizer != null && myEqualizer.getBandLevel() != null) {
                        equalizer.setBandLevel(i, myEqualizer.getBandLevel());
                    } else {
                        equalizer.setBandLevel(i, (short) 0);
                    }
                }
            }
        }
    }

    public void stopEqualizer() {
        // Needs the service, so a disconnect releases the equalizer before dropping it.
        if (equalizer != null && mMusicService != null && mMusicService.getMediaPlayer() != null) {
            equalizer.release();
            equalizer = null;
        }
    }

    public void loadVisualizer() {
        // The visualizer is built at most once; while one exists, further calls return at once.
        if (visualizer == null
                && mMusicService != null
                && mMusicService.getMediaPlayer() != null) {
            // Without record-audio permission it shows a toast and returns, leaving visualizer
            // null so a later call can try again.
            if (!PermissionHelper.checkRecordAudioPermission(context)) {
                ToastEx.self().show("没有录音权限,无法使用频谱!");
                return;
            }
            // Peak-RMS measurement exists only from API 19, both here and in the capture callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                measurementPeakRms = new Visualizer.MeasurementPeakRms();
            }
            // One event object of each kind is created per visualizer and changed on every
            // capture, so a subscriber holding one sees its fields change.
            msEventStateFftData = new MSEventStateFftData();
            msEventStateWaveFormData = new MSEventStateWaveFormData();
            // self() is this singleton, so this is the same player the guard checked.
            visualizer = new Visualizer(self().getMediaPlayer().getAudioSessionId());
            // Index 1 of the range is the largest capture size.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                visualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);
            }
            // Captures both waveform and FFT data at half the maximum capture rate.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    msEventStateWaveFormData.data = bytes;
                    msEventStateWaveFormData.samplingRate = samplingRate;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // When the measurement is unavailable, rms keeps its previous value.
                        if (measurementPeakRms != null) {
                            visualizer.getMeasurementPeakRms(measurementPeakRms);
                            msEventStateWaveFormData.rms = measurementPeakRms.mRms;
                        }
                    }
                    EventBus.getDefault().post(msEventStateWaveFormData);
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    msEventStateFftData.data = bytes;
                    EventBus.getDefault().post(msEventStateFftData);
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, true);
            // Enabled only after the listener is set, so no capture arrives before it.
            visualizer.setEnabled(true);
        }
    }

    public void playSong(Song song, String songMark, List<Song> songs) {
        // Like the other delegating calls, this is dropped silently while no service is bound.
        if (mMusicService != null) {
            mMusicService.playSong(song, songMark, songs);
        }
    }

    public void playSong(Song song) {
        if (mMusicService != null) {
            mMusicService.playSong(song);
        }
    }

    public void seekTo(long jump) {
        if (mMusicService != null) {
            mMusicService.seekTo(jump);
        }
    }

    public List<Song> getSongList() {
        return mMusicService != null ? mMusicService.getSongList() : null;
    }

    public MediaPlayer getMediaPlayer() {
        return mMusicService != null ? mMusicService.getMediaPlayer() : null;
    }

    public Song getCurrentSong() {
        return mMusicService != null ? mMusicService.getCurrentSong() : null;
    }

    /**
     * Coalesces requests: a call made while a load runs only sets needNext, and the finishing load
     * then starts one more. Calls A, B and C made while A runs give two loads: A and one after it.
     * Calling loadSong again inside the synchronized block works because Java monitors are
     * reentrant.
     */
    public synchronized void loadSong() {
        if (mMusicService != null) {
            if (loading) {
                needNext = true;
                return;
            }
            needNext = false;
            loading = true;
            // The load itself runs on the TaskExecutor outside the lock; only the flag update
            // after it takes the monitor again.
            TaskExecutor.self().run(() -> {
                mMusicService.loadSong();
                synchronized (MusicManage.this) {
                    loading = false;
                    if (needNext) {
                        loadSong();
                    }
                }
            });
        }
    }

    //私有静态内部类
    private static class SingletonHolder {
        //静态初始化器，由JVM来保证线程安全
        private static MusicManage instance = new MusicManage();
    }

}
