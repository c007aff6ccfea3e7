/*
 * Lists the answer options of one test question, each row a check box with either a text option or
 * an image, and records the current selection. getView builds each row once per position and keeps
 * it in a map, so later calls return that same view rather than the one passed in. Tapping a check
 * box updates the checked flags in the shared data list. It then joins the answers of all checked
 * items and writes that string through SQLiteUtils under the tapped item's id. Questions of type
 * single, identifyimages or judge allow one checked option, and any other type allows several.
 */
package com.demo.hdks.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.demo.hdks.R;
import com.demo.hdks.entity.TestCheckObject;
import com.demo.hdks.sql.SQLiteUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class TestSubjectAdapter extends BaseAdapter {

    /**
     * Row views keyed by list position; nothing removes entries, so a position keeps its first
     * inflated view for the adapter's lifetime.
     */
    private HashMap<Integer, View> mMap;
    private ArrayList<TestCheckObject> data;
    /**
     * Size code for the option text: 0 gives 16, 1 gives 14, and any other value gives 12.
     */
    private int textSize;

    public TestSubjectAdapter(ArrayList<TestCheckObject> data, int textSize) {
        mMap = new HashMap<>();
        this.data = data;
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return data == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestSubjecHolder viewHolder;
        // Only the map decides whether to inflate, and the incoming convertView is replaced in
        // both branches.
        if (mMap.get(position) == null) {
            viewHolder = new TestSubjecHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_subject, null);
            viewHolder.checkView = convertView.findViewById(R.id.view_check);
            viewHolder.introTxt = convertView.findViewById(R.id.txt_intro);
            viewHolder.img = convertView.findViewById(R.id.img);
            mMap.put(position, convertView);
            convertView.setTag(viewHolder);
        } else {
            convertView = mMap.get(position);
            viewHolder = (TestSubjecHolder) convertView.getTag();
        }

        if (textSize == 0) {
            viewHolder.introTxt.setTextSize(16);
        } else if (textSize == 1) {
            viewHolder.introTxt.setTextSize(14);
        } else {
            viewHolder.introTxt.setTextSize(12);
        }

        final TestCheckObject item = data.get(position);
        viewHolder.checkView.setText(item.getAnswer());
        viewHolder.checkView.setChecked(item.isCheck());
        // Image questions hide the text and load the picture from a fixed base address joined with
        // the option value; every other type shows the option as text.
        if (item.getType().equals("identifyimages")) {
            viewHolder.introTxt.setVisibility(View.GONE);
            viewHolder.img.setVisibility(View.VISIBLE);
            Glide.with(parent.getContext()).load("http://learning.example/" + item.getOption()).into(viewHolder.img);
        } else {
            viewHolder.introTxt.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.introTxt.setText(item.getOption());
        }

        viewHolder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read inside the click, after the box has toggled, so this is the new state.
                boolean isCheck = viewHolder.checkView.isChecked();
                if (item.getType().equals("single") || item.getType().equals("identifyimages") || item.getType().equals("judge")) {
                    // For one-answer types a newly checked box first clears every checked item,
                    // while unchecking only clears this item. The list is then redrawn so the
                    // other rows drop their ticks.
                    for (int j = 0; j < data.size(); j++) {
                        if (data.get(j).isCheck() & isCheck) {
                            data.get(j).setCheck(false);
                        }
                    }
                    item.setCheck(isCheck);
                    notifyDataSetChanged();
                    //只适合单选
                } else {
                    item.setCheck(isCheck);
                }

                // Answers of checked items are joined in list order with no separator, e.g. items
                // answering "A" and "C" checked gives "AC"; nothing checked gives an empty string.
                String answer="";
                for (int i = 0; i < data.size(); i++) {
                    if(data.get(i).isCheck()){
                        answer+=data.get(i).getAnswer();
                    }
                }
                // Written on every tap, so the stored answer follows the latest click.
                SQLiteUtils utils = new SQLiteUtils(parent.getContext());
                utils.update(answer, item.getId());
            }
        });
        return convertView;
    }

    static class TestSubjecHolder {
        CheckBox checkView;
        TextView introTxt;
        ImageView img;
    }
}
