package com.torlarex.dudu.music2.event;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.view.animation.LinearInterpolator;

import com.torlarex.dudu.music2.common.TaskExecutor;

/**
 * Utility class for fading in/out audio volume.
 */
public class VolumeFader {

    /**
     * Callback to invoke when fade is finished
     */
    public interface FadeCallback {
        void onFinished();
    }

    /**
     * Adjusts volume with a linear fade over a period of time.
     *
     * @param mediaPlayer Media player
     * @param startVolume Starting volume to fade from
     * @param endVolume   Ending volume to fade to
     * @param callback    Callback to invoke after the fade has completed and the volume was set to endVolume
     * @return ValueAnimator instance so caller can cancel it
     */
    public static ValueAnimator fadeVolume(final MediaPlayer mediaPlayer,
                                           final float startVolume,
                                           final float endVolume,
                                           final FadeCallback callback) {
        ValueAnimator fadeAnimator = ValueAnimator.ofFloat(startVolume, endVolume);
        fadeAnimator.setDuration(500);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(valueAnimator -> {
            float currentFadeVolume = ((float) valueAnimator.getAnimatedValue());
            // Rounds to one decimal place, so 0.46 becomes 0.5 and the player gets at most about
            // eleven distinct volume levels over the fade.
            currentFadeVolume = Math.round(currentFadeVolume * 10) / 10f;
            try {
                mediaPlayer.setVolume(currentFadeVolume, currentFadeVolume);
            } catch (Exception e) {
                // If the player can no longer take a volume, the fade stops; cancelling triggers
                // onAnimationCancel and then onAnimationEnd, so the end volume is still set and
                // the callback runs.
                valueAnimator.cancel();
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact end volume, since the rounded steps may not land on it; this runs
                // after a cancel as well.
                mediaPlayer.setVolume(endVolume, endVolume);
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                try {
                    // Resets to the start volume on cancel; onAnimationEnd follows and overwrites
                    // it with endVolume.
                    mediaPlayer.setVolume(startVolume, startVolume);
                } catch (Exception e) {
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Started through the executor rather than directly, so the caller gets the animator back
        // before the fade begins and can cancel it.
        TaskExecutor.getInstance().post(fadeAnimator::start);
        return fadeAnimator;
    }

}
