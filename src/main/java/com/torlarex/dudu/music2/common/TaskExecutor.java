package com.torlarex.dudu.music2.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool or on the main looper.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private ExecutorService pool = Executors.newCachedThreadPool();
    private Handler mainHandler;

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    private TaskExecutor() {
    }

    public void init() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private Handler main() {
        if (mainHandler == null) {
            init();
        }
        return mainHandler;
    }

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public void runInBackground(Runnable runnable) {
        execute(runnable);
    }

    public void runOnMainThread(Runnable runnable) {
        main().post(runnable);
    }

    public void post(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public void autoPost(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnMainThread(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        main().postDelayed(runnable, delayMillis);
    }
}
