/*
 * Bridges the music player to a client connected through DuduBridgeServer. Requests arrive as
 * JSON, are decoded into BaseWarp objects by key, and are handled in handleAction, which either
 * drives MusicPlayer or answers with the play list. In the other direction, EventBus subscribers
 * turn player events into S2C notices, and each notice is sent only while the bridge reports a
 * connection. When a client connects, the player's stored events are replayed through those same
 * handlers so the client starts with the current state. From Android O on the service also runs in
 * the foreground.
 */
package com.torlarex.dudu.music2.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.torlarex.dudu.commonBridge.warp.BaseWarp;
import com.torlarex.dudu.commonBridge.warp.DuduBridgeRunException;
import com.torlarex.dudu.commonBridge.warp.DuduBridgeServer;
import com.torlarex.dudu.commonBridge.warp.FromJsonInterface;
import com.torlarex.dudu.commonBridge.warp.dcmusic.DcWarpConvert;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SMusicCmd;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.C2SPlayMusic;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.OldC2SGetMusicList;
import com.torlarex.dudu.commonBridge.warp.dcmusic.c2s.OldResMusicList;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicCover;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicInfo;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicLrc;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicMode;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicProgress;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicState;
import com.torlarex.dudu.commonBridge.warp.dcmusic.s2c.S2CMusicWaveFormData;
import com.torlarex.dudu.music2.event.MusicChangeEvent;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.event.PeakRmsEvent;
import com.torlarex.dudu.music2.event.ProgressChangeEvent;
import com.torlarex.dudu.music2.event.RepeatModeEvent;
import com.torlarex.dudu.music2.event.SongChangeEvent;
import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.util.BitmapBase64Util;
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

public class DuduBridgeService extends Service {
  private DuduBridgeServer bridgeServer;
  private SongChangeEvent songEvent;
  private MusicChangeEvent stateEvent;
  private ProgressChangeEvent progressEvent;

  /**
   * onCreate runs before any bind, so bridgeServer is already set when a binding client receives
   * its interface.
   */
  @Override public IBinder onBind(Intent intent) {
    return bridgeServer.getInterface();
  }

  @Override public void onCreate() {
    super.onCreate();
    // From Android O on the service goes foreground with notification id 1, on a low-importance
    // channel whose id is the class's simple name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationManager nm =
          (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);
      nm.createNotificationChannel(new NotificationChannel(DuduBridgeService.class.getSimpleName(),
          getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
      Notification.Builder builder =
          new Notification.Builder(getApplicationContext(), DuduBridgeService.class.getSimpleName());
      startForeground(1, builder.build());
    }

    EventBus.getDefault().register(this);

    bridgeServer = new DuduBridgeServer() {
      @Override public void connectSuccess() {
        // The replay runs on TaskExecutor so the connect callback returns at once. Only the four
        // event types below are re-sent and other events in the list are skipped. An exception
        // thrown in the loop stops the rest of the replay.
        if (bridgeServer.isConnected()) {
          TaskExecutor.getInstance().execute(() -> {
            try {
              for (Object event : MusicPlayer.getInstance().getEvents()) {
                if (event instanceof MusicChangeEvent) {
                  DuduBridgeService.this.onEvent((MusicChangeEvent) event);
                } else if (event instanceof SongChangeEvent) {
                  DuduBridgeService.this.onEvent((SongChangeEvent) event);
                } else if (event instanceof ProgressChangeEvent) {
                  DuduBridgeService.this.onEvent((ProgressChangeEvent) event);
                } else if (event instanceof RepeatModeEvent) {
                  DuduBridgeService.this.onEvent((RepeatModeEvent) event);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          });
        }
      }

      @Override public void disconnect() {
      }

      // The key picks the warp class inside DcWarpConvert, and Gson does the actual parsing.
      @Override public BaseWarp decodeJson(short key, String json) {
        return DcWarpConvert.decodeJson(key, json, new FromJsonInterface() {
          @Override public <T extends BaseWarp> T fromJson(String json, Class<T> clazz) {
            return GsonUtil.getGson().fromJson(json, clazz);
          }
        });
      }

      @Override public String encodedJson(BaseWarp object) {
        return GsonUtil.getGson().toJson(object);
      }

      // Returns the reply to send, or null for requests that need none; a warp type not listed
      // here raises DuduBridgeRunException.
      @Override public BaseWarp handleAction(BaseWarp warp) throws DuduBridgeRunException {
        if (warp instanceof C2SMusicCmd) {
          // Code 100 plays the previous song, 101 the next, 102 resumes, 103 pauses and 104
          // toggles the repeat mode; any other code is ignored and still answered with null.
          switch (((C2SMusicCmd) warp).getMusicCmd()) {
            case 100:
              MusicPlayer.getInstance().playPrevious();
              break;
            case 101:
              MusicPlayer.getInstance().playNext();
              break;
            case 102:
              MusicPlayer.getInstance().resume();
              break;
            case 103:
              MusicPlayer.getInstance().pause();
              break;
            case 104:
              MusicPlayer.getInstance().toggleRepeatMode();
              break;
          }
          return null;
        } else if (warp instanceof OldC2SGetMusicList) {
          List<Song> songs = MusicPlayer.getInstance().getPlayList();
          // Each entry carries artist, title and position in the play list, so a list of three
          // songs gets indexes 0, 1 and 2, which a later C2SPlayMusic can send back.
          List<OldResMusicList.Music> musicList = new ArrayList<>();
          int index = 0;
          for (Song song : songs) {
            musicList.add(new OldResMusicList.Music().setA(song.artistName).setT(song.title).setI(index++));
          }
          return new OldResMusicList().setMusics(musicList);
        } else if (warp instanceof C2SPlayMusic) {
          Logger.log(DuduBridgeService.this, warp);
          List<Song> songs = MusicPlayer.getInstance().getPlayList();
          C2SPlayMusic playMusic = (C2SPlayMusic) warp;
          int index = playMusic.getIndex();
          // An index inside the list wins: with five songs, index 3 hands the fourth song to
          // addSong, while index 7 falls back to the first song whose title and artist both match
          // the request.
          if (songs.size() > index) {
            Song song = songs.get(index);
            if (song != null) {
              MusicPlayer.getInstance().addSong(song);
            }
          } else {
            Song song = null;
            for (Song s: songs) {
              if (CommonUtil.equals(s.title, playMusic.getTitle()) && CommonUtil.equals(s.artistName, playMusic.getZuozhe())) {
                song = s;
                break;
              }
            }
            if (song != null) {
              MusicPlayer.getInstance().addSong(song);
            }
          }
          return null;
        } else {
          throw new DuduBridgeRunException("未知的命令!");
        }
      }
    };
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * ThreadMode.BACKGROUND keeps the notices and the cover and lyrics requests off the main thread;
   * any exception ends the handler after its stack trace is printed.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND) public void onEvent(final SongChangeEvent event) {
    songEvent = event;
    try {
      if (bridgeServer.isConnected() && songEvent.getSong() != null) {
        Song song = event.getSong();
        // Total is the duration cast to int and then divided by 1000 in integer division, so
        // 215500 becomes 215.
        bridgeServer.notice(new S2CMusicInfo().setTitle(song.title)
            .setZuozhe(song.artistName)
            .setPath(song.path)
            .setTotal((int) song.duration / 1000));
        // Cover and lyrics load asynchronously under an artist-title key. Each callback compares
        // the returned path with this song's path, so a late result for an earlier song is
        // dropped.
        MusicCoverUtil.load(event.getSong().artistName + "-" + song.title, song.path, (path, bitmap, url) -> {
          if (CommonUtil.equals(song.path, path)) {
            try {
              S2CMusicCover cover = new S2CMusicCover().setTitle(song.title).setZuozhe(song.artistName);
              // Without a bitmap, the cover's address is sent in place of the image.
              if (bitmap != null) {
                cover.setMsg(BitmapBase64Util.bitmapToBase64(bitmap));
              } else {
                cover.setMsg(url);
              }
              bridgeServer.notice(cover);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
        // Lyrics are looked up with the same key plus the duration as a string, and are sent only
        // when CommonUtil.isNotNull accepts them.
        MusicLyricsUtil.load(song.artistName + "-" + song.title, song.path, song.duration + "", (path, lrc) -> {
          if (CommonUtil.equals(song.path, path)) {
            if (CommonUtil.isNotNull(lrc)) {
              try {
                bridgeServer.notice(new S2CMusicLrc().setTitle(song.title).setZuozhe(song.artistName).setLrc(lrc));
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the running flag is forwarded. The event is recorded even when no client is connected.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND) public void onEvent(final MusicChangeEvent event) {
    stateEvent = event;
    try {
      if (bridgeServer.isConnected()) {
        bridgeServer.notice(new S2CMusicState().setRun(stateEvent.isRunning()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the position together with the duration, both taken from the event unchanged.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND) public void onEvent(final ProgressChangeEvent event) {
    progressEvent = event;
    try {
      if (bridgeServer.isConnected()) {
        bridgeServer.notice(new S2CMusicProgress().setProgress(progressEvent.getPosition()).setTotal(progressEvent.getDuration()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends each RMS value as it arrives; PeakRmsEvent is not among the types replayed on connect.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND) public void onEvent(final PeakRmsEvent event) {
    try {
      if (bridgeServer.isConnected()) {
        bridgeServer.notice(new S2CMusicWaveFormData().setRms(event.getRms()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Subscribe(threadMode = ThreadMode.BACKGROUND) public void onEvent(final RepeatModeEvent event) {
    try {
      if (bridgeServer.isConnected()) {
        // Player repeat modes 0, 1 and 2 are sent as 100, 102 and 101, so 1 and 2 swap order. Any
        // other mode sends nothing.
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
