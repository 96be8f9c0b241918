/*
 * Supplies the floating views and the single ripple view that the animations act on.
 */
package mobi.dalvevan.proppersinn.activity.presenter.Iface;

import android.view.View;

import java.util.List;

/**
 * 动效相关视图
 */
public interface IAnimaView {

    List<View> getFloatViews();

    View getRipple();

}
