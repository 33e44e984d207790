/*
 * Ends a focus-loss fade-out by pausing the player and setting state 2, while keeping audio focus.
 */
package com.torlarex.dudu.music2.event;

class PauseFadeCallback implements VolumeFader.FadeCallback {
    final MusicPlayer player;

    PauseFadeCallback(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onFinished() {
        player.mediaPlayer.pause();
        player.setPlayState(2);
    }
}
