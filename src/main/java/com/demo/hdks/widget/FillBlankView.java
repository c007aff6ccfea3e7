/*
 * Builds a vertical list: the stem as text, then one EditText per blank. setData restores saved
 * answers from the local answer table by questionId, and one shared watcher rewrites that
 * question's row after every keystroke. setContentSize applies a text size to every child, and
 * setData reapplies the stored size so new children match.
 */
package com.demo.hdks.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.hdks.entity.AnswerListObject;
import com.demo.hdks.sql.SQLiteUtils;
import com.demo.hdks.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题：题干下每个空一个输入框，输入即把各空的答案用","连接存入本地作答
 */
public class FillBlankView extends LinearLayout {
    private final List<EditText> edits = new ArrayList<>();
    private int size = 14;

    public FillBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 字号（sp），题干和输入框都用它
     */
    public void setContentSize(int sp) {
        size = sp;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(sp);
        }
    }

    /**
     * 显示题干和 ranges.size() 个空，已存的作答按","拆开填回
     */
    public void setData(String stem, List<AnswerRange> ranges, final String questionId) {
        removeAllViews();
        edits.clear();
        TextView stemTxt = new TextView(getContext());
        stemTxt.setText(stem);
        addView(stemTxt);
        List<AnswerListObject> rows = new SQLiteUtils(getContext()).queryTData(questionId);
        String[] saved = rows.isEmpty() || CommonUtil.isEmpty(rows.get(0).getAnswer())
                ? new String[0] : rows.get(0).getAnswer().split(",", -1);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<String> texts = new ArrayList<>();
                for (EditText edit : edits) {
                    texts.add(edit.getText().toString());
                }
                String answer = TextUtils.join(",", texts);
                // 所有空都为空时记为未作答
                new SQLiteUtils(getContext()).update(answer.replace(",", "").isEmpty() ? "" : answer, questionId);
            }
        };
        for (int i = 0; i < ranges.size(); i++) {
            EditText edit = new EditText(getContext());
            edit.setHint("第" + (i + 1) + "空");
            if (i < saved.length) {
                // setText runs before the watcher is added, so restoring saved answers writes
                // nothing back.
                edit.setText(saved[i]);
            }
            edit.addTextChangedListener(watcher);
            edits.add(edit);
            addView(edit);
        }
        setContentSize(size);
    }
}
