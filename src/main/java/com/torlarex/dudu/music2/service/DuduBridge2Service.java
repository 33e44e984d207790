/*
 * Android service that links the music player to a client connected through DuduBridgeServer, in
 * both directions. Incoming JSON is turned into message objects with Gson; handleAction maps
 * playback commands onto MusicPlayer, answers play-list requests and picks a song to play, and
 * throws for any other message type. Outgoing, EventBus handlers on background threads turn player
 * events into notices for the client: play state, track info, cover, lyrics, progress, spectrum,
 * waveform and repeat mode, each sent only while the bridge reports a connection. When a client
 * connects, the player's current events are replayed through the same handlers so the client
 * starts from the present state.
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

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.DuduBridgeRunException;
import com.torlarex.dudu.commonBridge.warp.DuduBridgeServer;
import com.torlarex.dudu.commonBridge.warp.FromJsonInterface;
import com.torlarex.dudu.commonBridge.warp.dcmusic.DcWarpConvert;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SGetMusicList;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SGetMusicListRes;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SMusicCmd;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SPlayMusic;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicCover;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicFftData;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicInfo;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicLrc;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicMode;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicProgress;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicState;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicWaveFormData;
import com.torlarex.dudu.music2.event.RepeatModeEvent;
import com.torlarex.dudu.music2.event.ProgressChangeEvent;
import com.torlarex.dudu.music2.event.SongChangeEvent;
import com.torlarex.dudu.music2.event.MusicChangeEvent;
import com.torlarex.dudu.music2.event.FftDataEvent;
import com.torlarex.dudu.music2.event.PeakRmsEvent;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.bus.event.ModeToggleEvent;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.GsonUtil;
import com.torlarex.dudu.music2.common.util.MusicCoverUtil;
import com.torlarex.dudu.music2.common.util.MusicLyricsUtil;
import com.torlarex.dudu.music2.musicLibrary.model.Song;

import java.util.ArrayList;
import java.util.List;

import com.torlarex.dudu.music2.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 嘟嘟桥
 */
public class DuduBridge2Service extends Service {

    /**
     * Built in onCreate; onBind hands out its interface, and each event handler asks it whether a
     * client is connected before sending.
     */
    private DuduBridgeServer bridgeServer;
    /**
     * Latest events seen by the matching handlers; each handler stores its event before the
     * connection check, so these update even while no client is attached.
     */
    private MusicChangeEvent stateEvent;
    private SongChangeEvent songEvent;
    private ProgressChangeEvent progressEvent;

    @Override
    public IBinder onBind(Intent intent) {
        return bridgeServer.getInterface();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O a notification needs a channel, and startForeground keeps the service in
        // the foreground; on older versions neither step runs. The channel id here must match the
        // one given to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getApplication().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("DuduBridgeService2",
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), "DuduBridgeService2").build();
            // Android rejects a foreground notification id of 0, so a non-zero id is used.
            startForeground(1, notification);
        }
        // Starts delivery of the annotated onEvent handlers; onDestroy unregisters to stop it.
        EventBus.getDefault().register(this);
        bridgeServer = new DuduBridgeServer() {
            @Override
            public void connectSuccess() {
                //连接成功后，主动发送当前状态
                if (bridgeServer.isConnected()) {
                    // The replay runs on TaskExecutor so connectSuccess returns at once; each
                    // stored player event goes through the same handler that live updates use, and
                    // events of any other type are skipped.
                    TaskExecutor.getInstance().execute(() -> {
                        try {
                            for (Object event : MusicPlayer.getInstance().getEvents()) {
                                if (event instanceof MusicChangeEvent) {
                                    onEvent((MusicChangeEvent) event);
                                } else if (event instanceof SongChangeEvent) {
                                    onEvent((SongChangeEvent) event);
                                } else if (event instanceof ProgressChangeEvent) {
                                    onEvent((ProgressChangeEvent) event);
                                } else if (event instanceof RepeatModeEvent) {
                                    onEvent((RepeatModeEvent) event);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            public BaseWarp decodeJson(short warpType, String json) {
                Logger.log(this, "decodeJson" + json);
                // warpType is passed on to DcWarpConvert, which hands the JSON and a target class
                // back to this callback so Gson does the parsing.
                return DcWarpConvert.decodeJson(warpType, json, new FromJsonInterface() {
                    @Override
                    public <T extends BaseWarp> T fromJson(String json, Class<T> clazz) {
                        return GsonUtil.getGson().fromJson(json, clazz);
                    }
                });
            }

            @Override
            public String encodedJson(BaseWarp baseWarp) {
                // Gson writes the message's fields out as JSON.
                return GsonUtil.getGson().toJson(baseWarp);
            }

            @Override
            public BaseWarp handleAction(BaseWarp action) throws DuduBridgeRunException {
                if (action instanceof C2SMusicCmd) {
                    C2SMusicCmd cmd = (C2SMusicCmd) action;
                    // A code outside 100 to 104 matches no case and changes nothing, yet it is
                    // still logged and answered with null like the others.
                    switch (cmd.getMusicCmd()) {
                        case 100:
                            MusicPlayer.getInstance().playNext();
                            break;
                        case 101:
                            MusicPlayer.getInstance().resume();
                            break;
                        case 102:
                            MusicPlayer.getInstance().pause();
                            break;
                        case 103:
                            MusicPlayer.getInstance().toggleRepeatMode();
                            break;
                        case 104:
                            MusicPlayer.getInstance().playPrevious();
                            break;
                    }
                    Logger.log(this, "!!!!!!!!!" + cmd.getMusicCmd());
                    return null;
                } else if (action instanceof C2SGetMusicList) {
                    List<Song> playList = MusicPlayer.getInstance().getPlayList();
                    // Position in the play list, counted from 0, so a client can send the same
                    // index back in C2SPlayMusic.
                    int index = 0;
                    List<C2SGetMusicListRes.Music> list = new ArrayList<>();
                    for (Song song : playList) {
                        list.add(new C2SGetMusicListRes.Music()
                                .setTotal((int) song.duration)
                                .setIndex(index++)
                                .setZuozhe(song.artistName)
                                .setTitle(song.title)
                                .setPath(song.path));
                    }
                    return new C2SGetMusicListRes().setMusics(list);
                } else if (action instanceof C2SPlayMusic) {
                    Logger.log(DuduBridge2Service.this, action);
                    List<Song> playList = MusicPlayer.getInstance().getPlayList();
                    C2SPlayMusic cmd = (C2SPlayMusic) action;
                    // The index is tried first; a negative one (only a path given) goes to the
                    // search.
                    int index = cmd.getIndex();
                    Song targetSong = null;
                    // The index must fall in the range 0 to size minus 1; with 5 songs, index 5
                    // fails this test and the search below runs instead.
                    if (index >= 0 && playList.size() > index) {
                        targetSong = playList.get(index);
                        if (targetSong != null) {
                            if (CommonUtil.isNotNull(cmd.getPath())) {    //如果有path字段，则比较相信path而不是index
                                // An index pointing at a song with a different path is thrown
                                // away, and the path search below takes over.
                                if (!CommonUtil.equals(cmd.getPath(), targetSong.path)) {
                                    targetSong = null;
                                }
                            }
                        }
                    }
                    // The search uses the path when one is given and matches title and artist only
                    // when it is not; the first match wins, so duplicate entries resolve to the
                    // earliest one in the list.
                    if (targetSong == null) {
                        //通过路径，或标题和作者名寻找
                        if (CommonUtil.isNotNull(cmd.getPath())) {
                            for (Song s : playList) {
                                if (CommonUtil.equals(s.path, cmd.getPath())) {
                                    targetSong = s;
                                    break;
                                }
                            }
                        } else {
                            for (Song s : playList) {
                                if (CommonUtil.equals(s.title, cmd.getTitle())
                                        && CommonUtil.equals(s.artistName, cmd.getZuozhe())) {
                                    targetSong = s;
                                    break;
                                }
                            }
                        }
                    }
                    // With no match nothing is handed to the player, and the reply is still null.
                    if (targetSong != null) {
                        MusicPlayer.getInstance().addSong(targetSong);
                    }
                    return null;
                } else {
                    // Any other message type is rejected with an exception raised back into the
                    // bridge server.
                    throw new DuduBridgeRunException("未知的命令!");
                }
            }

            // Nothing is needed here: every handler checks isConnected before sending.
            @Override
            public void disconnect() {
            }
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //桥未连接时，由本地切换播放模式
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ModeToggleEvent event) {
        // While a client is connected this event is ignored; the client changes the mode instead,
        // through command 103.
        if (!bridgeServer.isConnected()) {
            MusicPlayer.getInstance().toggleRepeatMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SongChangeEvent event) {
        this.songEvent = event;
        try {
            if (bridgeServer.isConnected()) {
                // A change event without a song sends nothing at all, not even a cover or lyrics.
                if (event.getSong() != null) {
                    Song song = event.getSong();
                    // The cast binds before the division, so an int duration of 215000 gives a
                    // total of 215.
                    bridgeServer.notice(new S2CMusicInfo().setPath(song.path).setTitle(song.title)
                            .setZuozhe(song.artistName).setTotal((int) song.duration / 1000));
                    //推送图片
                    MusicCoverUtil.load(song.artistName + "-" + song.title,
                            song.path, (songPath, bitmap, url) -> {
                                // Any result whose path differs from this event's song is dropped,
                                // so a cover loaded for one track is never sent under another.
                                if (CommonUtil.equals(song.path, songPath)) {
                                    try {
                                        S2CMusicCover cover = new S2CMusicCover().setTitle(song.title)
                                                .setZuozhe(song.artistName);
                                        // With an image the client gets the track path; without
                                        // one it gets the cover address in the message field.
                                        if (bitmap != null) {
                                            cover.setPath(song.path);
                                        } else {
                                            cover.setMsg(url);
                                        }
                                        bridgeServer.notice(cover);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    //推送lrc
                    MusicLyricsUtil.load(song.artistName + "-" + song.title,
                            song.path, song.duration + "", (songPath, lrcString) -> {
                                if (CommonUtil.equals(song.path, songPath)) {
                                    // Only lyrics that pass CommonUtil.isNotNull are sent;
                                    // otherwise the client gets no lyrics message.
                                    if (CommonUtil.isNotNull(lrcString)) {
                                        try {
                                            bridgeServer.notice(new S2CMusicLrc().setTitle(song.title)
                                                    .setZuozhe(song.artistName).setLrc(lrcString));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MusicChangeEvent event) {
        this.stateEvent = event;
        try {
            if (bridgeServer.isConnected()) {
                // The run flag is read from the stored field, which holds the same event that just
                // arrived.
                bridgeServer.notice(new S2CMusicState().setRun(stateEvent.isRunning()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ProgressChangeEvent event) {
        this.progressEvent = event;
        try {
            if (bridgeServer.isConnected()) {
                // Position and duration are copied straight from the event; unlike the other
                // handlers, a failure here is swallowed without printing.
                bridgeServer.notice(new S2CMusicProgress()
                        .setProgress(progressEvent.getPosition()).setTotal(progressEvent.getDuration()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 推送波形数据
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(PeakRmsEvent event) {
        try {
            if (bridgeServer.isConnected()) {
                // Only the RMS value is forwarded; the event's other fields are not sent.
                bridgeServer.notice(new S2CMusicWaveFormData()
                        .setRms(event.getRms()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送频谱数据
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(FftDataEvent event) {
        try {
            if (bridgeServer.isConnected()) {
                // The event's waveform goes into ndata and its FFT into data, together with the
                // sampling rate.
                bridgeServer.notice(new S2CMusicFftData()
                        .setNdata(event.getWaveform())
                        .setData(event.getFft())
                        .setSamplingRate(event.getSamplingRate()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(RepeatModeEvent event) {
        try {
            if (bridgeServer.isConnected()) {
                // Player modes map to client codes as 0 to 100, 1 to 102 and 2 to 101, so modes 1
                // and 2 are not in numeric order; any other mode sends nothing.
                switch (event.getRepeatMode()) {
                    case 0:
                        bridgeServer.notice(new S2CMusicMode().setModel(100));
                        break;
                    case 1:
                        bridgeServer.notice(new S2CMusicMode().setModel(102));
                        break;
                    case 2:
                        bridgeServer.notice(new S2CMusicMode().setModel(101));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
