/*
 * Feeds a two-level expandable list in which each CatalogueMuneObject is a group row and the
 * entries of its getSections() list are child rows, each showing a name and a progress percentage.
 * One selection is kept in groupPos and childPos and is set through setClick. The matching row is
 * painted blue and every other row gets the C3 color. A childPos of -1 marks the group row itself
 * as selected, not one of its children. Colors are applied only when the list redraws its rows, so
 * callers change the selection and then ask the list to refresh.
 */
package com.demo.hdks.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.demo.hdks.R;
import com.demo.hdks.entity.CatalogueIntroObject;
import com.demo.hdks.entity.CatalogueMuneObject;

import java.util.ArrayList;

/**
 * 目录
 */
public class CatalogueAdapter extends BaseExpandableListAdapter {
    private ArrayList<CatalogueMuneObject> data = new ArrayList<>();
    /**
     * Both indices start at 0, so until setClick is called the first child of the first group is
     * drawn as selected.
     */
    private int groupPos,childPos;
    public void setData(ArrayList<CatalogueMuneObject> data) {
        this.data = data;
    }


    @Override
    public int getGroupCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data == null ? 0 : data.get(groupPosition).getSections().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data == null ? null : data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data == null ? null : data.get(groupPosition).getSections().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within a group, so the same id appears in different groups;
        // hasStableIds returning false tells the list not to rely on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override//一级分组
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_group,null);
        }
        TextView txt_title = convertView.findViewById(R.id.txt_title);
        TextView txt_rate = convertView.findViewById(R.id.txt_rate);


        // A group row is highlighted only when the selection points at this group and childPos is
        // -1; for example, setClick(2, -1) colors group 2 and none of its children.
        if(groupPosition == groupPos & childPos == -1){
            txt_title.setTextColor(parent.getContext().getResources().getColor(R.color.blue));
            txt_rate.setTextColor(parent.getContext().getResources().getColor(R.color.blue));
        }else {
            txt_title.setTextColor(parent.getContext().getResources().getColor(R.color.C3));
            txt_rate.setTextColor(parent.getContext().getResources().getColor(R.color.C3));
        }

        CatalogueMuneObject tag = data.get(groupPosition);
        txt_title.setText(tag.getName());
        // Only a percent of exactly "100%" is replaced by the completed label; any other string,
        // such as "40%", is shown as it is.
        if (tag.getPercent().equals("100%")){
            txt_rate.setText("已完成");
        }else {
            txt_rate.setText(tag.getPercent());
        }

        return convertView;
    }

    @Override//二级分组
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue,null);
        }
        TextView txt_son_title = convertView.findViewById(R.id.txt_title);
        TextView txt_son_rate = convertView.findViewById(R.id.txt_rate);


        // Both indices must match; for example, setClick(1, 3) highlights only the fourth child of
        // the second group.
        if(childPosition ==childPos & groupPosition ==groupPos){
            txt_son_title.setTextColor(parent.getContext().getResources().getColor(R.color.blue));
            txt_son_rate.setTextColor(parent.getContext().getResources().getColor(R.color.blue));
        }else {
            txt_son_title.setTextColor(parent.getContext().getResources().getColor(R.color.C3));
            txt_son_rate.setTextColor(parent.getContext().getResources().getColor(R.color.C3));
        }

        CatalogueIntroObject son = data.get(groupPosition).getSections().get(childPosition);
        txt_son_title.setText(son.getName());
        if (son.getPercent().equals("100%")){
            txt_son_rate.setText("已完成");
        }else {
            txt_son_rate.setText(son.getPercent());
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only stores the indices and refreshes nothing, so a notifyDataSetChanged call is needed
     * before the new colors appear.
     */
    public void setClick(int groupPos,int childPos){
        this.childPos = childPos;
        this.groupPos = groupPos;
    }
}
