/*
 * Acts as the launch screen. It checks the storage and camera permissions through PermissionUtil
 * and asks for them when that check fails. Once they are granted, it waits two seconds and then
 * opens MainWebActivity through readyGoThenKill. A refusal shows a dialog whose click asks for the
 * same permissions again, so the screen stays until they are granted. The timer's disposable is
 * kept in a field for onDestroy.
 */
package com.demo.hdks.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.widget.ImageView;

import com.demo.hdks.R;
import com.demo.hdks.base.BaseActivity;
import com.demo.hdks.listener.IRecyclerViewClickListener;
import com.demo.hdks.ui.view.ReqPermissionDialog;
import com.demo.hdks.utils.PermissionUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class LauchActivity extends BaseActivity {

    /**
     * Passed with each request and handed back in onRequestPermissionsResult, where PermissionUtil
     * compares it.
     */
    private final static int authBaseRequestCode = 1;

    private static final String[] authBaseArr = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};


    ImageView img;
    private Disposable timer;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_lauch);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        boolean hasPhoneAuth = PermissionUtil.hasBasePhoneAuth(this, authBaseArr);
        if (!hasPhoneAuth) {//判断权限
            PermissionUtil.req(this, authBaseArr, authBaseRequestCode);
        } else {
            agree();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionUtil picks onAgree or onRefuse from the request code and grant results.
        PermissionUtil.onResult(requestCode, grantResults, new PermissionUtil.ResultListener() {

            @Override
            public void onAgree() {
                agree();
            }

            @Override
            public void onRefuse() {

                //弹出权限请求窗口
                new ReqPermissionDialog(LauchActivity.this, new IRecyclerViewClickListener() {

                    @Override
                    public void onClickListener(Object t, String msg) {
                        // Re-requests the same set with the same code, so the answer comes back
                        // through this method again.
                        PermissionUtil.req(LauchActivity.this, authBaseArr, authBaseRequestCode);

                    }
                });
            }
        });
    }


    private void agree() {

        // Observable.timer emits a single value after two seconds and then completes; onNext is
        // the only place the jump happens.
        Observable.timer(2, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                timer = d;
            }

            @Override
            public void onNext(Long aLong) {
                readyGoThenKill(MainWebActivity.class);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early cancels the pending jump to the web shell.
        if (timer != null) {
            timer.dispose();
        }
    }

}
