/*
 * Turns media-button broadcasts into commands on the shared MusicPlayer: each handled key acts
 * once, when it is released, and other keys are ignored.
 */
package com.torlarex.dudu.music2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.event.MusicPlayer;

public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log(this, "onReceive:" + intent.getAction());
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            // Every branch requires ACTION_UP, so the ACTION_DOWN of the same press is ignored and
            // one press gives one command.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY && event.getAction() == KeyEvent.ACTION_UP) {
                // resume toggles, so the play key goes to it only while nothing plays.
                if (!MusicPlayer.getInstance().getMediaPlayer().isPlaying()) {
                    MusicPlayer.getInstance()
                            .resume();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE && event.getAction() == KeyEvent.ACTION_UP) {
                MusicPlayer.getInstance()
                        .pause();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && event.getAction() == KeyEvent.ACTION_UP) {
                // Unlike the play key, the combined key calls resume whatever the player state, so
                // a press during playback lands in that toggle.
                MusicPlayer.getInstance()
                        .resume();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT && event.getAction() == KeyEvent.ACTION_UP) {
                // Next and previous map straight to the player with no state check.
                MusicPlayer.getInstance()
                        .playNext();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS && event.getAction() == KeyEvent.ACTION_UP) {
                MusicPlayer.getInstance()
                        .playPrevious();
            }
        }
    }

}
