/*
 * Shows one state view at a time in place of a target view. It inserts the state view into the
 * target's parent at the same index and with the same layout params, then hides the target; hide
 * reverses this. The dialog is separate and reused across calls.
 */
package com.demo.hdks.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

//页面和Fragment共用：在目标view的位置上显示加载中、错误、空数据，以及加载对话框
class LoadingHelper {
    private final Context context;
    private final View target;
    /**
     * The view currently standing in for target, or null when the target is shown.
     */
    private View stateView;
    private ProgressDialog dialog;

    LoadingHelper(Context context, View target) {
        this.context = context;
        this.target = target;
    }

    void showLoading() {
        show(new ProgressBar(context));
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

    void showDialog() {
        if (dialog == null) {
            // Created once and reused; setCancelable(false) stops back presses from dismissing it.
            dialog = new ProgressDialog(context);
            dialog.setMessage("加载中...");
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView text(String message) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void show(View view) {
        // Clears any earlier state view first, so at most one is inserted at a time.
        hide();
        ViewGroup parent = (ViewGroup) target.getParent();
        // For example, with the target at index 1, the new view takes index 1 and the target moves
        // to 2 and is hidden; hide removes the view and the target is back at 1.
        parent.addView(view, parent.indexOfChild(target), target.getLayoutParams());
        target.setVisibility(View.GONE);
        stateView = view;
    }
}
