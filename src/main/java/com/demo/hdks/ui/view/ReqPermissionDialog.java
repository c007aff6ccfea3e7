package com.demo.hdks.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.demo.hdks.listener.IRecyclerViewClickListener;

/**
 * 权限说明对话框：构造即显示，确定回调 listener(null, null) 重新申请权限
 */
public class ReqPermissionDialog {

    public ReqPermissionDialog(Context context, final IRecyclerViewClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("需要权限")
                .setMessage("应用需要存储和相机权限才能正常使用，请授予权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickListener(null, null);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
