/*
 * Application entry point: installs multidex support once the base context is attached, then
 * initialises the shared AppContext in onCreate.
 */
package com.torlarex.dudu.music2;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.torlarex.dudu.music2.common.AppContext;
import com.torlarex.dudu.music2.common.util.AppUtil;

public class DuduMusicApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after the base context exists and before onCreate, so classes loaded later can come
        // from secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only the main process sets up the app context.
        if (getPackageName().equals(AppUtil.getCurProcessName(this))) {
            AppContext.getInstance().init(this);
        }

    }
}
