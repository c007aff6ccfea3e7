package com.demo.hdks.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.demo.hdks.entity.AnswerListObject;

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
        // Null data counts as zero items.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position. It is 0 when there is no data.
        return data == null ? 0 : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Hands back the recycled view untouched; no item data is bound here.
        return view;
    }

}
