package com.torlarex.dudu.music2.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows toasts on the main thread, whichever thread asks.
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();
    private Context context;

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    private ToastManager() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void show(String message) {
        show(context, message, 0);
    }

    /**
     * type is the kind of message (2 success, 3 warning); each shows as a plain toast.
     */
    public void show(Context context, String message, int type) {
        Context app = context.getApplicationContext();
        TaskExecutor.getInstance().autoPost(() -> Toast.makeText(app, message, Toast.LENGTH_SHORT).show());
    }

    public void error(String message) {
        show(context, message, 3);
    }
}
