package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.torlarex.dudu.music2.common.AppContext;
import com.torlarex.dudu.music2.common.timer.event.PlaybackTickEvent;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class AppStartTest extends AppTestBase {
    private final AtomicInteger ticks = new AtomicInteger();

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTick(PlaybackTickEvent event) {
        ticks.incrementAndGet();
    }

    @Test
    public void startOpensTheDatabaseAndTicksEveryHalfSecond() throws Exception {
        DuduMusicApp app = (DuduMusicApp) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getInstance().getContext());

        DbManage.self().insertOrReplace(new MyFav().setPath("/sdcard/a.mp3"));
        assertEquals("/sdcard/a.mp3", DbManage.self().get(MyFav.class, "/sdcard/a.mp3").getPath());

        EventBus.getDefault().register(this);
        Thread.sleep(1300);
        EventBus.getDefault().unregister(this);
        int n = ticks.get();
        if (n < 2 || n > 3) {
            throw new AssertionError("ticks in 1.3 s: " + n);
        }
    }
}
