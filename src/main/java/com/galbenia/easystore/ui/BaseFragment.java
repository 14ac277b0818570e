package com.galbenia.easystore.ui;

import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 加载数据：子类在视图准备好后(onViewCreated)自己调用
     */
    protected abstract void lazyLoad();
}
