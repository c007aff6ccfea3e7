/*
 * Base presenter that holds its view and subscribes requests for subclasses. After detachView the
 * view is null, so callbacks must check it.
 */
package com.demo.hdks.base;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V> {
    public V mvpView;

    public BasePresenter(V view) {
        this.mvpView = view;
    }

    //在io线程请求，主线程回调
    @SuppressWarnings("unchecked")
    public void addSubscription(Observable observable, DisposableObserver observer) {
        // Raw types, hence the unchecked warning; the observer must accept whatever the observable
        // emits.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    //页面关闭后不再回调；已发出的请求（如离开时保存的观看进度）仍会送达服务器
    public void detachView() {
        this.mvpView = null;
    }
}
