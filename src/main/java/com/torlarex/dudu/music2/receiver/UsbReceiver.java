/*
 * Starts playback through MusicPlayer when a broadcast that carries a data path reports media
 * mounted; other actions are only logged.
 */
package com.torlarex.dudu.music2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;

public class UsbReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.log(UsbReceiver.class, "action:" + action);
        // Intents without a data URI, or whose path fails the CommonUtil.isNull check, stop here
        // before the action is checked.
        if (intent.getData() == null)
            return;
        if (CommonUtil.isNull(intent.getData()
                .getPath()))
            return;
        if (CommonUtil.equals(intent.getAction(), Intent.ACTION_MEDIA_MOUNTED)) {
            MusicPlayer.getInstance()
                    .play();
        }
    }

}
