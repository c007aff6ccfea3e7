/*
 * A ConfirmCancelDialog with a fixed storage-and-camera permission message; the caller's listener
 * runs on confirm.
 */
package com.demo.hdks.ui.view;

import android.content.Context;

import com.demo.hdks.listener.IRecyclerViewClickListener;

/**
 * 权限说明对话框：构造即显示，确定回调 listener(null, null) 重新申请权限
 */
public class ReqPermissionDialog extends ConfirmCancelDialog {

    public ReqPermissionDialog(Context context, IRecyclerViewClickListener listener) {
        super(context, "应用需要存储和相机权限才能正常使用，请授予权限", listener);
    }
}
