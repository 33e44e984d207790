package com.torlarex.dudu.music2;

import android.os.Looper;

import com.torlarex.dudu.music2.common.SkinUtil;
import com.torlarex.dudu.music2.common.time.TimeManage;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.libs.duduSkin.SkinManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * Robolectric creates DuduMusicApp before each test, and AppContext.init runs as on a device. The
 * app's singletons outlive one test in the same JVM, so each test ends by putting them back as a
 * new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void resetProcess() throws Exception {
        Object timer = field(TimeManage.class, "self").get(null);
        if (timer != null) {
            ((java.util.concurrent.ExecutorService) field(TimeManage.class, "timer").get(timer)).shutdownNow();
            field(TimeManage.class, "self").set(null, null);
        }
        field(EventBus.class, "defaultInstance").set(null, null);
        renew(MusicPlayer.getInstance());
        renew(SkinManager.getInstance());
        field(SkinUtil.class, "night").set(null, false);
        field(com.torlarex.dudu.music2.common.MediaScanner.class, "scanning").set(null, false);
    }

    /** Gives a singleton's instance fields the values of a newly made one. */
    private static void renew(Object instance) throws Exception {
        Constructor<?> constructor = instance.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field f : instance.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(instance, f.get(fresh));
            }
        }
    }

    protected static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper until the condition holds, for at most the given time. */
    protected static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + millis + " ms");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    protected static boolean onMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
