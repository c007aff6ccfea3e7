/*
 * Fragment that supplies the fragment_test layout to its base class and adds no logic of its own.
 */
package com.demo.hdks.ui.fragment;

import android.widget.ImageView;

import com.demo.hdks.R;
import com.demo.hdks.base.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 测试页，只有布局
 */
public class TestFragment extends BaseFragment {

    SmartRefreshLayout layout;
    ImageView img;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_test;
    }
}
