/*
 * Runs two endless property animations for IAnimaModel. One floats a view through dp offsets that
 * toPx converts to pixels, and the other makes a ripple grow and fade. Each call builds and starts
 * a new animator and keeps no reference to it, so nothing here stops or cancels one.
 */
package app.boost.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import mobi.dalvevan.proppersinn.activity.presenter.Iface.IAnimaModel;

public class AnimaModel implements IAnimaModel {

    /** Floats the view endlessly through the x offsets and y offsets, in dp. */
    @Override
    public void animationFloatView(View floatView, int[] xOffsets, int[] yOffsets, int duration) {
        // Density converts dp to px; at density 2.0, an offset of 10 dp moves the view 20 px.
        float density = floatView.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(floatView,
                PropertyValuesHolder.ofFloat("translationX", toPx(xOffsets, density)),
                PropertyValuesHolder.ofFloat("translationY", toPx(yOffsets, density)));
        animator.setDuration(duration);
        // With a linear interpolator and infinite repeats, the view moves at even speed through
        // every offset. In the default restart mode it then jumps back to the first value on each
        // repeat.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /** Grows the ripple from 1 to 1.5 while it fades out, endlessly. */
    @Override
    public void animaRipple(View ripple) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ripple,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * The result has the same length as the input, so an empty array gives an empty one.
     */
    private static float[] toPx(int[] dp, float density) {
        float[] px = new float[dp.length];
        for (int i = 0; i < dp.length; i++) {
            px[i] = dp[i] * density;
        }
        return px;
    }
}
