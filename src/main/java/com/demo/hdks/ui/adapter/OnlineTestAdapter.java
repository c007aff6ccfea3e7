/*
 * Pages a ViewPager through TestSubjectObject questions, building one page per question from the
 * item_online_test layout. A completion question whose stem contains "()" is shown in a
 * FillBlankView with blank ranges computed from the stem. Every other question shows its stem,
 * labelled with that question's own type name, above an options list whose checks are restored
 * from the answer stored in SQLite under the question id. The last page shows a submit button that
 * calls the listener. Text size and data are read only when a page is built, so changing them
 * needs notifyDataSetChanged.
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
import com.demo.hdks.entity.TestCheckObject;
import com.demo.hdks.entity.TestSubjectObject;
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
public class OnlineTestAdapter extends PagerAdapter {
    private ArrayList<TestSubjectObject> data;
    /**
     * Overwritten by each options page that is built, so it refers to the most recently built
     * page's list adapter rather than the visible page's.
     */
    private TestSubjectAdapter adapter;
    /**
     * The value 0 gives 16sp, 1 (the default) gives 14sp, and any other value gives 12sp when a
     * page is built.
     */
    private int textSize = 1;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
    private IRecyclerViewClickListener listener;

    public void setOnItemListener(IRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<TestSubjectObject> data) {
        this.data = data;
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
     * Number of POSITION_NONE answers still to give; every notifyDataSetChanged resets it to the
     * page count.
     */
    private int mChildCount = 0;

    @Override
    public void notifyDataSetChanged() {
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE for the first mChildCount queries after a refresh makes the
     * ViewPager rebuild every live page. For example, with 4 pages live, four calls return
     * POSITION_NONE and later calls use the default answer.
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

        // Only the final question gets the submit button; with 3 questions, only position 2 shows
        // it.
        if (position == data.size()-1){
            txt_submit.setVisibility(View.VISIBLE);
        }else {
            txt_submit.setVisibility(View.GONE);
        }


        final TestSubjectObject tag = data.get(position);
        if (tag.getType().equals("completion")){//如果是填空类型
            if (tag.getStem().contains("()")){//如果题干支持填空类型
                scrollView.setVisibility(View.GONE);
                ll_completion.setVisibility(View.VISIBLE);
                //将括号换成8个下划线
                String  stem = tag.getStem().replace("()","________");
                // The "()" blanks have been turned into eight underscores each, and each blank is
                // kept as a start and end offset; for example, "x()y" becomes "x________y" with
                // the range 1–9.
                List<AnswerRange> answers  = new ArrayList<>();
                int index = stem.indexOf("________");
                //记录每个空的位置
                while (index != -1){
                    AnswerRange answer = new AnswerRange(index,index+8);
                    answers.add(answer);
                    // Continuing the search from index+8 skips the blank just recorded, and the
                    // loop stops once indexOf returns -1.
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

        // Tapping submit passes two nulls to the listener, which has to be set beforehand through
        // setOnItemListener.
        txt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null)
                    listener.onClickListener(null,null);
            }
        });

        // The view itself is returned as the page key after being added, matching the identity
        // check in isViewFromObject.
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
    private void getNotCompletion(ViewGroup container, Context context, TestSubjectObject tag, TextView txt_name, ImageView img_title, ListView list){

        // If imgUrl returns a non-empty value, the text from the first "<" to the first ">" is
        // removed from the stem and the image is loaded by Glide from the base address plus that
        // value. Otherwise the image view is hidden and the stem is shown whole.
        String fullStem = tag.getStem();
        SpannableString spString;
        if (!CommonUtil.isEmpty(CommonUtil.imgUrl(fullStem))) {
            img_title.setVisibility(View.VISIBLE);
            int start = fullStem.indexOf("<");
            int end = fullStem.indexOf(">") + 1;

            // String.replace removes every copy of that exact substring from the stem.
            String stem = fullStem.replace(fullStem.substring(start, end), "");
            spString = new SpannableString("(" + tag.getTypename() + ")" + stem);
            Glide.with(context).load("http://learning.example/" + CommonUtil.imgUrl(fullStem)).into(img_title);
        } else {
            img_title.setVisibility(View.GONE);
            spString = new SpannableString("(" + tag.getTypename() + ")" + tag.getStem());
        }
        // Colors the first five characters, which start with "(" and the question's type name.
        spString.setSpan(new ForegroundColorSpan(container.getResources().getColor(R.color.blue)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_name.setText(spString);
        //查询已存储的作答
        ArrayList<AnswerListObject> viewdata = new SQLiteUtils(container.getContext()).queryTData(tag.getId());
        // Takes the first row stored under this question id, so at least one row is expected.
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
        // Every empty option is removed before letters are assigned by position, so with option b
        // empty the texts of a, c and d are labelled A, B and C.
        options.removeAll(empty_options);
        ArrayList<TestCheckObject> data_option = new ArrayList<>();
        for (int j = 0; j < options.size(); j++) {
            TestCheckObject checkObject = new TestCheckObject();
            checkObject.setId(tag.getId());//试题ID
            checkObject.setOption(options.get(j));
            checkObject.setAnswer(answers[j]);
            // An empty stored answer leaves every option unchecked. Otherwise an option is checked
            // when the stored answer contains its letter, so "BD" checks B and D. The others keep
            // TestCheckObject's starting value.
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
