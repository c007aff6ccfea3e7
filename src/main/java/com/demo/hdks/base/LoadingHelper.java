package com.demo.hdks.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

//在目标view的位置上显示加载中、错误、空数据的状态view
class LoadingHelper {
    private final View target;
    private View stateView;

    LoadingHelper(View target) {
        this.target = target;
    }

    void showLoading() {
        show(new ProgressBar(target.getContext()));
    }

    void showError(String message, View.OnClickListener listener) {
        TextView view = text(message + "\n点击重试");
        view.setOnClickListener(listener);
        show(view);
    }

    void showEmpty() {
        show(text("暂无数据"));
    }

    void hide() {
        if (stateView != null) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
            stateView = null;
        }
        target.setVisibility(View.VISIBLE);
    }

    private TextView text(String message) {
        TextView view = new TextView(target.getContext());
        view.setText(message);
        view.setGravity(android.view.Gravity.CENTER);
        return view;
    }

    private void show(View view) {
        hide();
        ViewGroup parent = (ViewGroup) target.getParent();
        parent.addView(view, parent.indexOfChild(target), target.getLayoutParams());
        target.setVisibility(View.GONE);
        stateView = view;
    }
}
