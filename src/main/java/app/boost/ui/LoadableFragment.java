/*
 * Fragment base that records whether its activity has been created; the flag is set only after the
 * superclass callback returns.
 */
package app.boost.ui;

import android.os.Bundle;

public abstract class LoadableFragment extends BaseFragment {

    /**
     * 标识Fragment视图已经初始化完毕
     */
    private boolean activityCreated = false;

    /**
     * 记录Fragment是否已经进行数据加载
     */
    private boolean dataLoaded = false;

    /**
     * 是否支持数据的延时加载
     */
    private boolean lazyLoadEnabled = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }

}
