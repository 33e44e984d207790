package com.torlarex.dudu.music2.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.torlarex.dudu.commonLib.broadcast.CommonBroadcast;
import com.torlarex.dudu.commonLib.repertory.CAppCommonService;
import com.torlarex.dudu.music2.DuduMusicApp;
import com.torlarex.dudu.music2.common.time.TimeManage;
import com.torlarex.dudu.music2.common.util.AppUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.service.MusicService;
import com.torlarex.libs.duduSkin.SkinManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton that holds the application and runs app startup in a fixed order.
 */
public class AppContext {
    private static AppContext self;

    private DuduMusicApp application;

    private static final String ACTION_ACC_ON = "xy.android.acc.on";
    private static final String ACTION_ACC_OFF = "xy.android.acc.off";

    /**
     * Creates the instance lazily. It is synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized AppContext getInstance() {
        if (self == null) {
            self = new AppContext();
        }
        return self;
    }

    public DuduMusicApp getContext() {
        return application;
    }

    private AppContext() {
    }

    /**
     * Call this once at startup. Until it runs, getContext returns null. Preferences, logging,
     * threads and the database are set up before the skin, the player and the media scan that come
     * after them.
     */
    public void init(DuduMusicApp app) {
        this.application = app;
        //启动时间记录
        long startTime = System.currentTimeMillis();
        //UMengSDK
        UMConfigure.init(app, "YOUR_UMENG_APP_KEY", "dudu",
                2, null);
        // Page statistics are collected automatically, so screens need no manual page tracking
        // calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //EventBus
        EventBus.builder().logNoSubscriberMessages(false).installDefaultEventBus();

        //SharedUtil
        SharedPreUtil.init(app);
        //吐式通知工具类
        ToastManager.getInstance().init(app);
        //任务线程池
        TaskExecutor.getInstance().init();
        //数据库
        DbManage.self().init(app);
        //换肤工具
        SkinManager.getInstance().init(app, new MySkinLoader());
        // The current skin is applied only after SkinManager has been given its provider.
        SkinUtil.refreshSkin();
        //时间工具
        TimeManage.self().init(app);
        //播放工具
        MusicPlayer.getInstance().init(app);
        // The foreground service keeps the process, and so the player, alive in the background;
        // the app may be starting in the background (for a broadcast), where only a foreground
        // service may start.
        ContextCompat.startForegroundService(app, new Intent(app, MusicService.class));

        //注册媒体库监听
        app.getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,true, new MusicObserver());

        // The logged value is the milliseconds since init started. For example, 120 means setup
        // took 0.12 s.
        Logger.debug(this, "APP初始化完毕 time:" + (System.currentTimeMillis() - startTime));

        //自动扫描媒体库
        MediaScanner.scan(app);

        //广播 - ACC状态
        IntentFilter brFilter = new IntentFilter();
        // These are the accessory power on and off broadcasts from the vehicle system.
        brFilter.addAction(ACTION_ACC_ON);
        brFilter.addAction(ACTION_ACC_OFF);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_ACC_ON.equals(intent.getAction())) {

                } else if (ACTION_ACC_OFF.equals(intent.getAction())) {
                    // When accessory power goes off, playback pauses. The power-on branch does
                    // nothing.
                    MusicPlayer.getInstance().pause();
                }
            }
        }, brFilter);

        //广播 - 夜间模式
        IntentFilter brFilterSkin = new IntentFilter();
        brFilterSkin.addAction(CommonBroadcast.DUDU_ACTION_SKIN_STATE);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (CommonBroadcast.DUDU_ACTION_SKIN_STATE.equals(intent.getAction())) {
                    // If the extra is missing it defaults to 0, which means day mode. Only a value
                    // of 1 selects night mode.
                    int state = intent.getIntExtra(CommonBroadcast.DUDU_ACTION_SKIN_STATE_TYPE, CommonBroadcast.DUDU_ACTION_SKIN_STATE_TYPE_DAY);
                    SkinUtil.setNight(state == CommonBroadcast.DUDU_ACTION_SKIN_STATE_TYPE_NIGHT);
                }
            }
        }, brFilterSkin);
        //请求当前皮肤状态
        app.sendBroadcast(new Intent(CommonBroadcast.DUDU_ACTION_REQUEST_SKIN_STATE));

        //统计上报
        CAppCommonService.action(Build.MODEL, Settings.System.getString(app.getContentResolver(), "android_id"), CAppCommonService.APP_TYPE_DCMUSIC, AppUtil.getLocalVersion(app));
    }
}
