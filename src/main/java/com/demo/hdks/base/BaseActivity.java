/*
 * Base for the app's screens. onCreate runs one fixed order of hooks: extras, layout, view
 * binding, an optional RxBus subscription, processLogic and then setListener, so each hook can
 * rely on the ones before it. Loading, error and empty views and the loading dialog go through a
 * LoadingHelper created on first use. onDestroy dismisses the dialog and disposes the RxBus
 * subscription.
 */
package com.demo.hdks.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.demo.hdks.rx.Notice;
import com.demo.hdks.rx.RxBus;

import butterknife.ButterKnife;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null unless isBindRxBusHere returned true; disposed in onDestroy so notices stop reaching a
     * destroyed screen.
     */
    private Disposable rxBus;
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Called before loadViewLayout, so subclasses can use the extras while building the
            // screen.
            getBundleExtras(extras);
        }
        loadViewLayout();
        // Binding looks up views in the content, so it has to follow loadViewLayout.
        ButterKnife.bind(this);
        if (isBindRxBusHere()) {
            rxBus = RxBus.getDefault().toObservable(Notice.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Notice>() {
                        @Override
                        public void accept(Notice notice) {
                            // Runs on the main thread because of observeOn, whatever thread posted
                            // the notice.
                            dealRxbus(notice);
                        }
                    });
        }
        processLogic(savedInstanceState);
        setListener();
    }

    protected abstract void loadViewLayout();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected void getBundleExtras(Bundle extras) {
    }

    protected void setListener() {
    }

    //加载、错误、空数据显示在这个view的位置
    protected View getLoadingTargetView() {
        return null;
    }

    //是否接收Rxbus
    protected boolean isBindRxBusHere() {
        return false;
    }

    protected void dealRxbus(Notice notice) {
    }

    protected void post(Notice notice) {
        RxBus.getDefault().post(notice);
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    /**
     * A null bundle starts the screen without extras.
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz);
        // finish comes after startActivity, so the next screen is already requested when this one
        // closes.
        finish();
    }

    private LoadingHelper loadingHelper() {
        // LoadingHelper needs a target view that has a parent, so subclasses that show states must
        // override getLoadingTargetView.
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper(this, getLoadingTargetView());
        }
        return loadingHelper;
    }

    protected void showLoading() {
        loadingHelper().showLoading();
    }

    protected void hideLoading() {
        loadingHelper().hide();
    }

    protected void showError(String message, View.OnClickListener listener) {
        loadingHelper().showError(message, listener);
    }

    protected void showEmpty() {
        loadingHelper().showEmpty();
    }

    protected void showDialogLoading() {
        loadingHelper().showDialog();
    }

    protected void showDialogDismiss() {
        // Checks the field rather than calling loadingHelper(), so dismissing never creates a
        // helper.
        if (loadingHelper != null) {
            loadingHelper.dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        showDialogDismiss();
        if (rxBus != null) {
            rxBus.dispose();
        }
    }
}
