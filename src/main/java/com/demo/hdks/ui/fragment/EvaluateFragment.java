/*
 * Shows a class's ratings list and lets the user add a rating. processLogic requests the first
 * page for id, and load-more asks for further pages while pull-to-refresh stays disabled. A click
 * from the adapter creates an EvaluateDialog whose callback sends the score and tag as a new
 * rating. A reply of type "add" closes the progress dialog and reloads the list from the start.
 * Replies with an empty type are list loads and go to the adapter's header and items.
 */
package com.demo.hdks.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.demo.hdks.R;
import com.demo.hdks.base.BaseMvpFragment;
import com.demo.hdks.entity.ClassEvaluateObject;
import com.demo.hdks.listener.IRecyclerViewClickListener;
import com.demo.hdks.presenter.LearnPresenter;
import com.demo.hdks.ui.adapter.EvaluateAdapter;
import com.demo.hdks.ui.view.EvaluateDialog;
import com.demo.hdks.utils.CommonUtil;
import com.demo.hdks.view.ILoadView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class EvaluateFragment extends BaseMvpFragment<LearnPresenter> implements ILoadView {

    SmartRefreshLayout layout;
    RecyclerView list;

    private EvaluateAdapter adapter = new EvaluateAdapter();

    String img = "https://imgsa.baidu.com/forum/pic/item/92d0b5efce1b9d16a027815cfddeb48f8d5464c5.jpg";
    private String id;

    @Override
    protected void processLogic() {
        super.processLogic();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Refresh is off, so the empty onRefresh below never matters; only load-more reaches the
        // presenter.
        layout.setEnableRefresh(false);
        layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                mvpPresenter.moreClassEvaluate(id);
            }
        });

        mvpPresenter.classEvaluate(id);
        showLoading();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        if (bundle.containsKey("id")) {
            id = bundle.getString("id");
        }
    }

    @Override
    protected LearnPresenter createPresenter() {
        return new LearnPresenter(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        adapter.setClickListener(new IRecyclerViewClickListener() {
            @Override
            public void onClickListener(Object data, String tag) {
                new EvaluateDialog(getContext(), new IRecyclerViewClickListener() {
                    @Override
                    public void onClickListener(Object data, String tag) {
                        // The dialog callback must pass a Float in data, since the cast unboxes it
                        // and any other type throws ClassCastException; its tag string is
                        // forwarded unchanged.
                        float score = (float) data;
                        mvpPresenter.addEvaluate(id, score, tag);
                        showDialogLoading();
                    }
                });
            }
        });
    }

    @Override
    public void loadData(Object data, String type) {
        CommonUtil.endRefresh(layout);
        // An empty type marks the list request, whose result holds both the header and the rating
        // items.
        if (CommonUtil.isEmpty(type)) {
            ClassEvaluateObject object = (ClassEvaluateObject) data;
            hideLoading();
            adapter.setHeader(object);
            adapter.setItems(object.getCms());
            adapter.notifyDataSetChanged();
        } else if (type.equals("add")) {
            showDialogDismiss();
            mvpPresenter.classEvaluate(id);
        }
    }

    @Override
    public void loadFail(String message, String type) {
        CommonUtil.endRefresh(layout);
        // An empty type means the list load failed, shown as a full error with retry; any other
        // type came from adding a rating, so only the progress dialog is dismissed.
        if (CommonUtil.isEmpty(type)) {
            showError(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mvpPresenter.classEvaluate(id);
                    showLoading();
                }
            });
        } else {
            showDialogDismiss();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return list;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_evaluate;
    }
}
