/*
 * Builds a sideways shake animator for a view and leaves starting, repeating and listeners to the
 * caller.
 */
package app.boost.ui;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtils {

    /** Moves view sideways through the given offsets (px) in duration ms; not started. */
    public static ObjectAnimator createShakeAnimator(View view, long duration, float... offsets) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", offsets);
        animator.setDuration(duration);
        return animator;
    }
}
