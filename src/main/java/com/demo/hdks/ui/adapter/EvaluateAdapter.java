/*
 * Feeds a RecyclerView with a course-review list: position 0 is a header built from a
 * ClassEvaluateObject and each later position shows one EvaluateObject from items. Header and
 * items are set separately and read at bind time, so a caller sets them and then notifies the
 * adapter. The header's button is wired when its holder is created and reports through the shared
 * listener.
 */
package com.demo.hdks.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.hdks.R;
import com.demo.hdks.entity.ClassEvaluateObject;
import com.demo.hdks.entity.EvaluateObject;
import com.demo.hdks.listener.IRecyclerViewClickListener;

import java.util.ArrayList;

/**
 * 课程评价：第 0 行是平均星级、条数和"我要评价"，之后每条评价一行
 */
public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.Holder> {
    private ClassEvaluateObject header;
    private ArrayList<EvaluateObject> items;
    private IRecyclerViewClickListener listener;

    public void setHeader(ClassEvaluateObject header) {
        this.header = header;
    }

    public void setItems(ArrayList<EvaluateObject> items) {
        this.items = items;
    }

    /**
     * "我要评价"点击时回调 listener(null, null)
     */
    public void setClickListener(IRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, so a null or empty list still gives one row; three
        // reviews give four.
        return 1 + (items == null ? 0 : items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 a review; onCreateViewHolder picks the layout by this value.
        return position == 0 ? 0 : 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int id = viewType == 0 ? R.layout.item_evaluate_header : R.layout.item_evaluate;
        Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(id, parent, false));
        if (viewType == 0) {
            holder.itemView.findViewById(R.id.btn_evaluate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener is read at click time, so one set after the header was
                        // created still receives the click.
                        listener.onClickListener(null, null);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (position == 0) {
            // 数据未到时表头只显示按钮
            if (header != null) {
                holder.star.setText("平均" + header.getStar() + "星");
                holder.total.setText("共" + header.getTotal() + "条评价");
            }
        } else {
            // Positions are shifted past the header: position 1 shows items.get(0).
            EvaluateObject item = items.get(position - 1);
            holder.name.setText(item.getName());
            holder.star.setText(item.getStar() + "星");
            holder.content.setText(item.getContent());
            holder.time.setText(item.getCreatetime());
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * One holder serves both layouts; views absent from a layout stay null, and each row type
         * binds only its own views.
         */
        TextView name, star, total, content, time;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            star = view.findViewById(R.id.txt_star);
            total = view.findViewById(R.id.txt_total);
            content = view.findViewById(R.id.txt_content);
            time = view.findViewById(R.id.txt_time);
        }
    }
}
