/*
 * Maps each reply onto onSuccess or onFail, and each error onto onFail.
 */
package com.demo.hdks.rx;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

//统一处理服务器返回：成功交给onSuccess，其他交给onFail
public abstract class ObserverCallBack<T> extends DisposableObserver<ResultResponse<T>> {

    protected abstract void onSuccess(T result);

    protected abstract void onFail(String message);

    @Override
    public void onNext(ResultResponse<T> response) {
        // Compares the body's code, not the HTTP status: a 2xx reply whose body says 500 still
        // goes to onFail with the server's message.
        if (response.getCode() == ResultResponse.SUCCESS) {
            onSuccess(response.getData());
        } else {
            onFail(response.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // HttpException covers non-2xx replies, so a 404 gives a message containing 404; any other
        // error is treated as a network failure.
        if (e instanceof HttpException) {
            onFail("服务器异常（" + ((HttpException) e).code() + "），请稍后重试");
        } else {
            onFail("网络连接失败，请检查网络");
        }
    }

    @Override
    public void onComplete() {
    }
}
