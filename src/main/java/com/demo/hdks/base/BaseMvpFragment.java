/*
 * Adds a presenter to BaseFragment, made anew for each view before super.onViewCreated so
 * processLogic can use it, and detached in onDestroyView.
 */
package com.demo.hdks.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

//presenter 跟随 Fragment 的 view：view 销毁后不再回调
public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment {
    protected P mvpPresenter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        super.onViewCreated(view, savedInstanceState);
    }

    protected abstract P createPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mvpPresenter.detachView();
    }
}
