package com.torlarex.dudu.music2.service.music;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.view.animation.LinearInterpolator;

/**
 * This fades MediaPlayer volume linearly from start to end over 500 ms. The returned animator can
 * be cancelled.
 */
public class MusicVolumeGradient {
    public static ValueAnimator volumeGradient(MediaPlayer mediaPlayer, float start, float end, DoneCallBack doneCallBack) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // A cancel by the caller keeps the start volume and runs no callback; a fade that stops
        // because the player fails still ends with the callback.
        final boolean[] failed = {false};
        final boolean[] cancelled = {false};
        valueAnimator.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            // Each value is rounded to one decimal. For example, 0.47 becomes 0.5, so the volume
            // changes in at most 11 steps.
            value = Math.round(value * 10) / 10f;
            try {
                mediaPlayer.setVolume(value, value);
            } catch (Exception e) {
                failed[0] = true;
                animation.cancel();
            }
        });
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end volume is set exactly, and the callback runs when the fade ends. On
                // Android, cancel also triggers this end callback; a fade the caller cancelled
                // ends here.
                if (cancelled[0]) {
                    return;
                }
                try {
                    mediaPlayer.setVolume(end, end);
                } catch (Exception e) {
                }
                if (doneCallBack != null)
                    doneCallBack.onComplete();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled[0] = !failed[0];
                try {
                    // On cancel, the volume goes back to the start value. For a cancelled
                    // fade-out, that restores full volume.
                    mediaPlayer.setVolume(start, start);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
        return valueAnimator;
    }

    public interface DoneCallBack {
        void onComplete();
    }
}
