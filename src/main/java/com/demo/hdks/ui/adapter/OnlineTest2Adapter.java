/*
 * Pages a ViewPager through quiz questions, building one page per question from the
 * item_online_test layout. A completion question whose stem contains "()" is shown in a
 * FillBlankView with computed blank ranges. Every other question shows its stem in a scroll view
 * above an options list built by getNotCompletion, which pre-checks options from the answer stored
 * in SQLite under the question id. A single type name, passed with the data through setData,
 * labels every question, and the submit button on the last page reports to the listener. Text size
 * and data are read only when a page is built, so changing them needs notifyDataSetChanged to take
 * effect.
 */
package com.demo.hdks.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.demo.hdks.R;
import com.demo.hdks.entity.AnswerListObject;
import com.demo.hdks.entity.OnlineTest2Object;
import com.demo.hdks.entity.TestCheckObject;
import com.demo.hdks.listener.IRecyclerViewClickListener;
import com.demo.hdks.sql.SQLiteUtils;
import com.demo.hdks.utils.CommonUtil;
import com.demo.hdks.widget.AnswerRange;
import com.demo.hdks.widget.FillBlankView;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线随堂测试
 */
public class OnlineTest2Adapter extends PagerAdapter {
    private ArrayList<OnlineTest2Object.ListsBean.QuestionsBean> data;
    /**
     * Replaced each time an options page is built, so it holds the options adapter of the most
     * recently built page, which need not be the visible one.
     */
    private TestSubjectAdapter adapter;
    private String typeName;
    /**
     * The value 0 selects 16sp text, 1 (the default) selects 14sp, and any other value selects
     * 12sp when instantiateItem builds a page.
     */
    private int textSize = 1;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
    private IRecyclerViewClickListener listener;

    public void setOnItemListener(IRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<OnlineTest2Object.ListsBean.QuestionsBean> data,String typeName) {
        this.data = data;
        this.typeName = typeName;
    }
    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Counts the POSITION_NONE answers still owed; every notifyDataSetChanged resets it to the
     * current page count.
     */
    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * After a refresh, answers POSITION_NONE for the next mChildCount queries so the ViewPager
     * destroys and rebuilds its live pages instead of keeping stale views. For example, with three
     * pages live, three calls return POSITION_NONE and later calls fall through to the default
     * answer.
     */
    @Override
    public int getItemPosition(Object object) {
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_test,null);

        final ScrollView scrollView = view.findViewById(R.id.scrollview);
        final LinearLayout ll_completion = view.findViewById(R.id.ll_completion);
        final FillBlankView fillView = view.findViewById(R.id.fill_view);
        TextView txt_name = view.findViewById(R.id.txt_name);
        TextView tv_completion_title = view.findViewById(R.id.tv_completion_title);
        ImageView img_titile = view.findViewById(R.id.img_titile);
        final ListView list = view.findViewById(R.id.list);
        TextView txt_submit = view.findViewById(R.id.txt_submit);

        if(textSize == 0){
            txt_name.setTextSize(16.0F);
            fillView.setContentSize(16);
            tv_completion_title.setTextSize(16.0F);
        }else if(textSize == 1){
            txt_name.setTextSize(14.0F);
            fillView.setContentSize(14);
            tv_completion_title.setTextSize(14.0F);
        }else {
            txt_name.setTextSize(12.0F);
            fillView.setContentSize(12);
            tv_completion_title.setTextSize(12.0F);
        }

        // The submit button shows only on the last question; with 5 questions, only position 4 has
        // it.
        if (position == data.size()-1){
            txt_submit.setVisibility(View.VISIBLE);
        }else {
            txt_submit.setVisibility(View.GONE);
        }


        OnlineTest2Object.ListsBean.QuestionsBean tag = data.get(position);
        if (tag.getType().equals("completion")){//如果是填空类型
            if (tag.getStem().contains("()")){//如果题干支持填空类型
                scrollView.setVisibility(View.GONE);
                ll_completion.setVisibility(View.VISIBLE);
                //将括号换成8个下划线
                String  stem = tag.getStem().replace("()","________");
                // Each "()" has become eight underscores, and each blank is recorded as its start
                // and end offset in the new stem; for example, "a()b()" becomes
                // "a________b________" with ranges 1–9 and 10–18.
                List<AnswerRange> answers  = new ArrayList<>();
                int index = stem.indexOf("________");
                //记录每个空的位置
                while (index != -1){
                    AnswerRange answer = new AnswerRange(index,index+8);
                    answers.add(answer);
                    // Searching from index+8 starts just past the blank already found, so each
                    // blank is recorded once, and the loop ends when indexOf returns -1.
                    index = stem.indexOf("________",index+8);
                }
                fillView.setData(stem,answers,tag.getId());
                AnswerListObject object = new SQLiteUtils(container.getContext()).queryTData(tag.getId()).get(0);
            }else {
                scrollView.setVisibility(View.VISIBLE);
                ll_completion.setVisibility(View.GONE);
                getNotCompletion(container, context, tag, txt_name, img_titile, list);
            }
        }else {//题型不是填空题
            scrollView.setVisibility(View.VISIBLE);
            ll_completion.setVisibility(View.GONE);
            getNotCompletion(container, context, tag, txt_name, img_titile, list);
        }

        // The listener receives two nulls and has to be set through setOnItemListener before the
        // button is tapped.
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null)
                    listener.onClickListener(null,null);
            }
        });

        // The page is added to the container and then returned as its own key, which is what
        // isViewFromObject compares against.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 创建不是填空类型的试题
     */
    private void getNotCompletion(ViewGroup container, Context context, OnlineTest2Object.ListsBean.QuestionsBean tag, TextView txt_name, ImageView img_title, ListView list){

        // When imgUrl yields a non-empty value, the text from the first "<" to the first ">" is
        // cut out of the stem and the image is loaded by Glide from the base address plus that
        // value. Otherwise the image view is hidden and the whole stem is used.
        String fullStem = tag.getStem();
        SpannableString spString;
        if (!CommonUtil.isEmpty(CommonUtil.imgUrl(fullStem))) {
            img_title.setVisibility(View.VISIBLE);
            int start = fullStem.indexOf("<");
            int end = fullStem.indexOf(">") + 1;

            // String.replace removes every occurrence of that exact substring, not only the first
            // one.
            String stem = fullStem.replace(fullStem.substring(start, end), "");
            spString = new SpannableString("(" + typeName + ")" + stem);
            Glide.with(context).load("http://learning.example/" + CommonUtil.imgUrl(fullStem)).into(img_title);
        } else {
            img_title.setVisibility(View.GONE);
            spString = new SpannableString("(" + typeName + ")" + tag.getStem());
        }
        // Colors the first five characters of the combined text, which starts with "(" followed by
        // the type name.
        spString.setSpan(new ForegroundColorSpan(container.getResources().getColor(R.color.blue)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_name.setText(spString);
        //查询已存储的作答
        ArrayList<AnswerListObject> viewdata = new SQLiteUtils(container.getContext()).queryTData(tag.getId());
        // Uses the first row stored for this question id, so the query is expected to return at
        // least one row.
        AnswerListObject storedAnswer =  viewdata.get(0);
        Log.e("OnlineTest",storedAnswer.toString());
        Log.e("OnlineTest",viewdata.toString());
        String[] answers = {"A", "B", "C", "D", "E", "F", "G"};
        ArrayList<String> options = new ArrayList<>();
        options.add(tag.getOptiona());
        options.add(tag.getOptionb());
        options.add(tag.getOptionc());
        options.add(tag.getOptiond());
        options.add(tag.getOptione());
        options.add(tag.getOptionf());
        ArrayList<String> empty_options = new ArrayList<>();
        empty_options.add("");
        // removeAll drops every empty option and the later options move up, so letters are
        // assigned by position after removal; for example, if option c is empty, the text of
        // option d is labelled C.
        options.removeAll(empty_options);
        ArrayList<TestCheckObject> data_option = new ArrayList<>();
        for (int j = 0; j < options.size(); j++) {
            TestCheckObject checkObject = new TestCheckObject();
            checkObject.setId(tag.getId());//试题ID
            checkObject.setOption(options.get(j));
            checkObject.setAnswer(answers[j]);
            // An empty stored answer unchecks every option. Otherwise an option is checked when
            // its letter appears anywhere in the stored answer, so "AC" checks A and C. The other
            // options keep whatever value TestCheckObject starts with.
            if (CommonUtil.isEmpty(storedAnswer.getAnswer())) {
                checkObject.setCheck(false);
            } else {
                if (storedAnswer.getAnswer().contains(answers[j])) {
                    checkObject.setCheck(true);
                }
            }

            checkObject.setScore(tag.getScore());
            checkObject.setType(tag.getType());//试题类型
            data_option.add(checkObject);
        }
        adapter = new TestSubjectAdapter(data_option,textSize);
        list.setAdapter(adapter);
    }
}
