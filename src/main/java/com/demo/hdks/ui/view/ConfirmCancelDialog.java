/*
 * Shows a message with confirm and cancel buttons as soon as it is constructed; only confirm
 * reaches the listener, with both arguments null.
 */
package com.demo.hdks.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.demo.hdks.listener.IRecyclerViewClickListener;

/**
 * 确认/取消对话框：构造即显示，确定回调 listener(null, null)，取消只关闭
 */
public class ConfirmCancelDialog {

    public ConfirmCancelDialog(Context context, String message, final IRecyclerViewClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is used without a null check, so callers must pass one;
                        // cancel only closes the dialog.
                        listener.onClickListener(null, null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
