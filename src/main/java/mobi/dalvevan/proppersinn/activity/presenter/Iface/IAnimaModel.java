package mobi.dalvevan.proppersinn.activity.presenter.Iface;

import android.view.View;

/**
 * 动效相关数据
 */
public interface IAnimaModel {

    /**
     * Takes start and end positions as int arrays, plus an animation duration.
     */
    void animationFloatView(View floatView, int[] start, int[] end, int duration);

    void animaRipple(View ripple);
}
