/*
 * Presenter for three requests: saving a push id, removing it and uploading an avatar. Each builds
 * a RequestObject, wraps it with CommonUtil.getRequest and subscribes through addSubscription.
 * callBack(type) reports the outcome to the view tagged "save", "remove" or "img", so one view can
 * tell the replies apart. Every report checks mvpView first, since the view may have detached
 * before the reply arrives.
 */
package com.demo.hdks.presenter;

import android.util.Base64;

import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.base.BasePresenter;
import com.demo.hdks.entity.RequestObject;
import com.demo.hdks.rx.AppClient;
import com.demo.hdks.rx.ObserverCallBack;
import com.demo.hdks.utils.CommonUtil;
import com.demo.hdks.view.ILoadView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class JPushPresenter extends BasePresenter<ILoadView> {
    public JPushPresenter(ILoadView view) {
        super(view);
    }

    public void saveJPush(String userid, String pushid) {
        RequestObject requestObject = new RequestObject();
        requestObject.setUserid(userid);
        requestObject.setPushid(pushid);
        addSubscription(AppClient.getApiService().saveJPush(CommonUtil.getRequest(requestObject)), callBack("save"));
    }

    public void removeJPush(String userid) {
        RequestObject requestObject = new RequestObject();
        requestObject.setUserid(userid);
        addSubscription(AppClient.getApiService().removeJPush(CommonUtil.getRequest(requestObject)), callBack("remove"));
    }

    //头像：读取选择的图片，base64 上传
    public void updateImg(String path) {
        File file = new File(path);
        // Sized from file.length() so the whole file is read into one array; a missing file gives
        // length 0 and the stream constructor then throws, which the catch reports.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                // read may return fewer bytes than asked, so the loop continues until the array is
                // full.
                read += in.read(bytes, read, bytes.length - read);
            }
        } catch (IOException e) {
            if (mvpView != null) {
                mvpView.loadFail("图片读取失败", "img");
            }
            // A failed read reports an "img" failure and sends no request.
            return;
        }
        RequestObject requestObject = new RequestObject();
        requestObject.setUserid(BaseApplication.getInstance().getUserId_2());
        // NO_WRAP gives one line of base64 with no line breaks.
        requestObject.setFile(Base64.encodeToString(bytes, Base64.NO_WRAP));
        addSubscription(AppClient.getApiService().updateImg(CommonUtil.getRequest(requestObject)), callBack("img"));
    }

    private ObserverCallBack<Object> callBack(final String type) {
        return new ObserverCallBack<Object>() {
            @Override
            protected void onSuccess(Object result) {
                if (mvpView != null) {
                    mvpView.loadData(result, type);
                }
            }

            @Override
            protected void onFail(String message) {
                if (mvpView != null) {
                    mvpView.loadFail(message, type);
                }
            }
        };
    }
}
