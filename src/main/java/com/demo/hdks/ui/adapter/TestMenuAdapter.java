/*
 * Shows the stored answers as numbered cells. Each cell is marked answered in blue or unanswered
 * in C3, according to whether its answer text is empty.
 */
package com.demo.hdks.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.demo.hdks.R;
import com.demo.hdks.entity.AnswerListObject;
import com.demo.hdks.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 随堂测试菜单
 */
public class TestMenuAdapter extends BaseAdapter {
    private ArrayList<AnswerListObject> data;

    public void setData(ArrayList<AnswerListObject> data) {
        this.data = data;
    }
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return data == null ? 0 : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a row unless one is recycled, then shows the number and whether it is answered.
        if (view == null) {
            // The layout's root must be a TextView, since the row is cast to one. Passing the
            // parent with attachToRoot false applies the parent's layout params without adding the
            // row.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_test_menu, viewGroup, false);
        }
        // The label uses i + 1, so row 0 reads "1" with its status on a second line, and a row
        // counts as answered whenever its answer is non-empty.
        boolean done = !CommonUtil.isEmpty(data.get(i).getAnswer());
        ((TextView) view).setText((i + 1) + (done ? "\n已答" : "\n未答"));
        ((TextView) view).setTextColor(view.getResources().getColor(done ? R.color.blue : R.color.C3));
        return view;
    }

}
