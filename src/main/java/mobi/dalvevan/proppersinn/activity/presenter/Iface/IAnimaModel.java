package mobi.dalvevan.proppersinn.activity.presenter.Iface;

import android.view.View;

/**
 * 动效相关数据
 */
public interface IAnimaModel {

    /**
     * Takes the x and y offsets as int arrays, plus an animation duration.
     */
    void animationFloatView(View floatView, int[] xOffsets, int[] yOffsets, int duration);

    void animaRipple(View ripple);
}
