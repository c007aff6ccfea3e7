// Stand-in for SmartRefreshLayout 1.x (not served by any registry): wraps one content view. A pull
// of over 100px down at its top refreshes, up at its end loads more, each once until finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    // A pull shorter than this (px) is let go without effect.
    private static final int TRIGGER = 100;
    private final int touchSlop;
    private OnRefreshLoadMoreListener listener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    // -1 while pulling down, 1 while pulling up, 0 otherwise.
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    private boolean canPull(int direction) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        boolean edge = content == null || !content.canScrollVertically(direction);
        return edge && !refreshing && !loading && (direction > 0 || enableRefresh);
    }

    // Watches every gesture before the content sees it, so a content view that asks its parents
    // not to intercept cannot hide a pull from this layout.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0 && Math.abs(dy) > touchSlop && canPull(dy > 0 ? -1 : 1)) {
                    pull = dy > 0 ? -1 : 1;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pull != 0 && getChildCount() > 0) {
                    getChildAt(0).setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull == 0) {
                    break;
                }
                if (getChildCount() > 0) {
                    getChildAt(0).setTranslationY(0);
                }
                boolean done = ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null;
                if (done && pull < 0 && dy > TRIGGER) {
                    refreshing = true;
                    listener.onRefresh(this);
                } else if (done && pull > 0 && dy < -TRIGGER) {
                    loading = true;
                    listener.onLoadMore(this);
                }
                pull = 0;
                return true;
        }
        return pull != 0 || super.dispatchTouchEvent(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
