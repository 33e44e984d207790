package com.torlarex.dudu.music2.common.time;

import android.content.Context;

import com.torlarex.dudu.music2.common.timer.event.PlaybackTickEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's clock: posts a PlaybackTickEvent every 500 ms from init on.
 */
public class TimeManage {
    public static final long TICK_MILLIS = 500;
    private static TimeManage self;
    private ScheduledExecutorService timer;

    public static synchronized TimeManage self() {
        if (self == null) {
            self = new TimeManage();
        }
        return self;
    }

    private TimeManage() {
    }

    /**
     * Starts the tick once; later calls do nothing.
     */
    public synchronized void init(Context context) {
        // Repeat calls return here, so there is only ever one executor and one stream of ticks.
        if (timer != null) {
            return;
        }
        // One event object is posted on every tick, so subscribers must not keep state in it.
        PlaybackTickEvent tick = new PlaybackTickEvent();
        timer = Executors.newSingleThreadScheduledExecutor();
        // Ticks are posted from the executor's thread, not the main thread; the first comes 500 ms
        // after init.
        timer.scheduleAtFixedRate(() -> EventBus.getDefault().post(tick), TICK_MILLIS, TICK_MILLIS,
                TimeUnit.MILLISECONDS);
    }
}
