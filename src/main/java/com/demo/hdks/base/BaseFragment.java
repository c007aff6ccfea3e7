/*
 * Base for the app's fragments, tied to the fragment's view. onCreateView inflates
 * getContentViewLayoutID and binds views. onViewCreated reads arguments, optionally subscribes to
 * RxBus, then calls processLogic and setListener. onDestroyView reverses this by dismissing the
 * dialog, disposing the subscription and unbinding, so a fragment whose view is recreated goes
 * through the whole sequence again.
 */
package com.demo.hdks.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.demo.hdks.rx.Notice;
import com.demo.hdks.rx.RxBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;
    private Disposable rxBus;
    private LoadingHelper loadingHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dropped for each new view, because an old helper still points at the previous view's
        // target.
        loadingHelper = null;
        if (getArguments() != null) {
            // Arguments are read again for every new view, not once per fragment.
            getBundleExtras(getArguments());
        }
        if (isBindRxBusHere()) {
            rxBus = RxBus.getDefault().toObservable(Notice.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Notice>() {
                        @Override
                        public void accept(Notice notice) {
                            dealRxbus(notice);
                        }
                    });
        }
        processLogic();
        setListener();
    }

    public abstract int getContentViewLayoutID();

    protected void getBundleExtras(Bundle bundle) {
    }

    protected void processLogic() {
    }

    protected void setListener() {
    }

    protected View getLoadingTargetView() {
        return null;
    }

    protected boolean isBindRxBusHere() {
        return false;
    }

    protected void dealRxbus(Notice notice) {
    }

    protected void post(Notice notice) {
        RxBus.getDefault().post(notice);
    }

    private LoadingHelper loadingHelper() {
        if (loadingHelper == null) {
            // getContext is read here, on first use, while the view exists.
            loadingHelper = new LoadingHelper(getContext(), getLoadingTargetView());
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
        if (loadingHelper != null) {
            loadingHelper.dismissDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showDialogDismiss();
        if (rxBus != null) {
            rxBus.dispose();
        }
        // Releases the views bound in onCreateView.
        unbinder.unbind();
    }
}
