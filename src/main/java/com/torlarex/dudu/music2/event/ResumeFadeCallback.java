/*
 * Finishes a fade-in after focus is regained: it clears pausedByFocus and marks the player as
 * playing, state 3.
 */
package com.torlarex.dudu.music2.event;

class ResumeFadeCallback implements VolumeFader.FadeCallback {
    final MusicPlayer player;

    ResumeFadeCallback(MusicPlayer musicPlayer) {
        player = musicPlayer;
    }

    @Override
    public void onFinished() {
        player.pausedByFocus = false;
        player.setPlayState(3);
    }
}
