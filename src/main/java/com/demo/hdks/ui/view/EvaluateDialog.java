/*
 * Builds a rating-and-text form from dialog_evaluate, shows it at once, and on submit hands the
 * star value and typed text to the listener; cancel only closes it.
 */
package com.demo.hdks.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.demo.hdks.R;
import com.demo.hdks.listener.IRecyclerViewClickListener;

/**
 * 评价对话框：构造即显示，提交回调 listener(星级 Float, 评价内容)
 */
public class EvaluateDialog {

    public EvaluateDialog(Context context, final IRecyclerViewClickListener listener) {
        // Inflated with a null parent because the AlertDialog takes the view through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_evaluate, null);
        final RatingBar rating = view.findViewById(R.id.rating);
        final EditText edit = view.findViewById(R.id.edit);
        new AlertDialog.Builder(context)
                .setTitle("我要评价")
                .setView(view)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both values are read when submit is pressed, so an untouched form sends
                        // the bar's initial rating and an empty string.
                        listener.onClickListener(rating.getRating(), edit.getText().toString());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
