/*
 * Base class for cards that build their view lazily. getView calls the subclass's createView only
 * while rootView is null, then calls onViewReady on every call and returns the same rootView.
 * bindData is separate and must run after getView has set rootView.
 */
package app.boost.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Card抽象类
 */
public abstract class BaseCard<T> {
    public Context context;
    public LayoutInflater inflater;
    public View rootView;
    public T data;


    /**
     * 创建卡片
     * 1.加载卡片布局
     * 2.初始化视图
     */
    protected abstract void createView(ViewGroup parent);

    /**
     * 卡片视图加载完毕
     */
    protected abstract void onViewReady();

    /**
     * 绑定Card数据
     */
    public void bindData() {
    }

    /**
     * 销毁卡片
     */
    protected abstract void onRecycle();

    public BaseCard(Context context, T data) {
        super();
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(this.context);
    }

    public View getView(ViewGroup root) {
        if (rootView == null) {
            createView(root);
        }
        onViewReady();
        return rootView;
    }
}
