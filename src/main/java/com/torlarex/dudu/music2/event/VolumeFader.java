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
        // A cancel by the caller keeps the start volume and runs no callback; a fade that stops
        // because the player fails still ends with the callback.
        final boolean[] failed = {false};
        final boolean[] cancelled = {false};
        fadeAnimator.addUpdateListener(valueAnimator -> {
            float currentFadeVolume = ((float) valueAnimator.getAnimatedValue());
            // Rounds to one decimal place, so 0.46 becomes 0.5 and the player gets at most about
            // eleven distinct volume levels over the fade.
            currentFadeVolume = Math.round(currentFadeVolume * 10) / 10f;
            try {
                mediaPlayer.setVolume(currentFadeVolume, currentFadeVolume);
            } catch (Exception e) {
                // If the player can no longer take a volume, the fade stops; cancelling triggers
                // onAnimationCancel and then onAnimationEnd, which still runs the callback.
                failed[0] = true;
                valueAnimator.cancel();
            }
        });
        fadeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A fade the caller cancelled ends here. Otherwise the exact end volume is set,
                // since the rounded steps may not land on it.
                if (cancelled[0]) {
                    return;
                }
                try {
                    mediaPlayer.setVolume(endVolume, endVolume);
                } catch (Exception e) {
                }
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled[0] = !failed[0];
                try {
                    // Resets to the start volume on cancel; onAnimationEnd follows and keeps it.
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
