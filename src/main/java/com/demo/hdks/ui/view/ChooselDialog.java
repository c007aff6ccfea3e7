/*
 * Shows a list dialog as soon as it is constructed and passes the tapped row's index to the
 * listener as the first argument.
 */
package com.demo.hdks.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.demo.hdks.listener.IRecyclerViewClickListener;

import java.util.ArrayList;

/**
 * 列表选择对话框：构造即显示，点中的下标（Integer）回调 listener
 */
public class ChooselDialog {

    public ChooselDialog(Context context, ArrayList<String> list, final IRecyclerViewClickListener listener) {
        new AlertDialog.Builder(context)
                .setItems(list.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is boxed to an Integer, so index 0 arrives as a non-null value;
                        // tapping a row also closes the dialog.
                        listener.onClickListener(which, null);
                    }
                })
                .show();
    }
}
