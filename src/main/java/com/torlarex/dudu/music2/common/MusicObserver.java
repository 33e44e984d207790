/*
 * Starts a media scan whenever the system audio store reports a change. A request that comes while
 * a scan is running ends at once without doing any work.
 */
package com.torlarex.dudu.music2.common;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class MusicObserver extends ContentObserver {

    public MusicObserver() {
        super(new Handler());
    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        //启动扫描
        MediaScanner.scan(AppContext.getInstance().getContext());
    }
}
