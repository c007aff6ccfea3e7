/*
 * Hosts the main web page in a bridge web view and answers the page's named calls. Three handlers
 * check the user id in the JSON payload, copy the id, token and random key into the application
 * object and open a native learning or exam screen with a bundle. Other handlers open the media
 * picker, clear the cache, or register or remove the push id through the presenter. Results go
 * back to the page as javascript: URLs, from loadData for an uploaded picture and from bus
 * notices. The back key walks the web history before leaving the screen.
 */
package com.demo.hdks.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.demo.hdks.R;
import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.base.BaseMvpActivity;
import com.demo.hdks.entity.JsBridgeObject;
import com.demo.hdks.presenter.JPushPresenter;
import com.demo.hdks.rx.Notice;
import com.demo.hdks.utils.CommonUtil;
import com.demo.hdks.utils.GsonTools;
import com.demo.hdks.utils.SharePrefUtil;
import com.demo.hdks.view.ILoadView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public class MainWebActivity extends BaseMvpActivity<JPushPresenter> implements ILoadView {

    BridgeWebView webView;
    /**
     * Request code for the picker; onActivityResult matches it to know the result is a chosen
     * file.
     */
    private int UPLOADIMG = 1;
    private String imgUrl;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        WebSettings webSettings = webView.getSettings();
        //允许使用javascript
        webSettings.setJavaScriptEnabled(true);
        //启用localStorage和essionStorage
        webSettings.setDomStorageEnabled(true);
        //文字按100%显示
        webSettings.setTextZoom(100);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://learning.example/static/index.html");
        // Messages the page sends without a handler name go to DefaultHandler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.registerHandler("jsJumpToVideoPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.e("data", "jsJumpToVideoPage        ");
                // Credentials are saved and the screen opened only when the user id is non-empty;
                // otherwise a toast asks the user to log in and nothing opens.
                JsBridgeObject object = GsonTools.changeGsonToBean(data, JsBridgeObject.class);
                if (!CommonUtil.isEmpty(object.getUserid())) {
                    BaseApplication.getInstance().setRandomkey(object.getRandomKey());
                    BaseApplication.getInstance().setUserId(object.getUserid());
                    BaseApplication.getInstance().setToken(object.getToken());
                    Bundle bundle = new Bundle();
                    // OnlineLearnActivity gets only the menu id; the credentials reach it through
                    // the application object set just above.
                    bundle.putString("menuid", object.getMenuid());
                    readyGo(OnlineLearnActivity.class, bundle);
                } else {
                    CommonUtil.toast("用户id为空，请先登录");
                }
            }
        });
        webView.registerHandler("jsJumpToFormalExamChosePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.e("data", "jsJumpToFormalExamChosePage        ");
                JsBridgeObject object = GsonTools.changeGsonToBean(data, JsBridgeObject.class);
                if (!CommonUtil.isEmpty(object.getUserid())) {
                    BaseApplication.getInstance().setRandomkey(object.getRandomKey());
                    BaseApplication.getInstance().setUserId(object.getUserid());
                    BaseApplication.getInstance().setToken(object.getToken());
                    Bundle bundle = new Bundle();
                    // Tagged "formal" with model id, code and exam title, while the "BWformal"
                    // launch below carries exam and paper ids instead.
                    bundle.putString("type", "formal");
                    bundle.putString("modelid", object.getModelid());
                    bundle.putString("code", object.getCode());
                    bundle.putString("title", object.getExamTitle());
                    readyGo(OnlineTestActivity.class, bundle);
                } else {
                    CommonUtil.toast("用户id为空，请先登录");
                }

            }
        });
        webView.registerHandler("jsJumpToBWFormalExamChosePage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.e("data", "jsJumpToBWFormalExamChosePage        ");
                JsBridgeObject object = GsonTools.changeGsonToBean(data, JsBridgeObject.class);
                if (!CommonUtil.isEmpty(object.getUserid())) {
                    BaseApplication.getInstance().setRandomkey(object.getRandomKey());
                    BaseApplication.getInstance().setUserId(object.getUserid());
                    BaseApplication.getInstance().setToken(object.getToken());
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "BWformal");
                    bundle.putString("examid", object.getExamid());
                    bundle.putString("paperid", object.getPaperid());
                    readyGo(OnlineTestActivity.class, bundle);

                } else {
                    CommonUtil.toast("用户id为空，请先登录");
                }
            }
        });
        webView.registerHandler("jsUploadJPushRegistrationID", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.e("data", "jsUploadJPushRegistrationID        ");
                JsBridgeObject object = GsonTools.changeGsonToBean(data, JsBridgeObject.class);
                // Unlike the jump handlers, this one saves the credentials without checking the
                // user id.
                BaseApplication.getInstance().setRandomkey(object.getRandomKey());
                BaseApplication.getInstance().setUserId(object.getUserid());
                BaseApplication.getInstance().setToken(object.getToken());
                String jpush = SharePrefUtil.getString(MainWebActivity.this, "jpush", "");
                // The push id comes from shared preferences under "jpush"; if none is stored,
                // nothing is sent and is_login is left as it was.
                if (!CommonUtil.isEmpty(jpush)) {
                    mvpPresenter.saveJPush(object.getUserid(), jpush);
                    SharePrefUtil.saveBoolean(MainWebActivity.this,"is_login", true);
                }
            }
        });
        webView.registerHandler("openAlbum", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.e("data", "openAlbum        " + data);
                // One pick of any media type, with camera capture allowed and captured files
                // shared through the app's file provider authority; the result returns in
                // onActivityResult under UPLOADIMG.
                Matisse.from(MainWebActivity.this)
                        .choose(MimeType.ofAll())
                        .countable(false)
                        .maxSelectable(1)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "com.demo.hdks.fileprovider"))
                        .imageEngine(new MatisseGlideEngine())
                        .forResult(UPLOADIMG);
            }
        });
        webView.registerHandler("clearCache", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.e("data", "clearCache        ");
                // Passing true also removes cached files on disk, not only the in-memory cache.
                webView.clearCache(true);
                CommonUtil.toast("已为您清除缓存");
            }
        });
        webView.registerHandler("jsRemoveJPushRegistrationID", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.e("data", "jsRemoveJPushRegistrationID        " + data);
                JsBridgeObject object = GsonTools.changeGsonToBean(data, JsBridgeObject.class);
                // Clears the stored user id before asking the presenter to remove the push id for
                // the user id from the payload; is_login is set to false whatever the outcome.
                BaseApplication.getInstance().setUserId("");
                mvpPresenter.removeJPush(object.getUserid());
                SharePrefUtil.saveBoolean(MainWebActivity.this,"is_login",false);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPLOADIMG && resultCode == Activity.RESULT_OK) {
            // With maxSelectable(1) the path list holds one entry, so index 0 is the picked file.
            imgUrl = Matisse.obtainPathResult(data).get(0);//单选
            // The upload result comes back through loadData or loadFail with info "img".
            mvpPresenter.updateImg(imgUrl);
        }
    }

    @Override
    public void loadData(Object o, String info) {
        // Only the "img" tag is handled; the value is placed inside single quotes in the call to
        // the page's getBase64Img.
        if (info.equals("img")) {
            webView.loadUrl("javascript:getBase64Img('" + o.toString() + "')");
            LogUtils.e("data", "              " + o.toString());
        }
    }

    @Override
    public void loadFail(String s, String info) {
        if (info.equals("img")) {
            ToastUtils.showShort(s);
        }
    }

    @Override
    protected void dealRxbus(Notice notice) {
        super.dealRxbus(notice);
        // Each handled notice type calls one page function; other types get only the base
        // handling.
        if (notice.type == 7) {
            webView.loadUrl("javascript:examCompleteRefresh()");
        } else if (notice.type == 8) {
            webView.loadUrl("javascript:courseRefresh()");
        } else if (notice.type == 5) {
            // Type 5 hands its content to the page as JSON text inside single quotes.
            webView.loadUrl("javascript:ocCompleteBWExamSuccessAndroid('" + GsonTools.createGsonString(notice.content) + "')");
            LogUtils.e(GsonTools.createGsonString(notice.content));
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web history; only when there is none does the default key
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();// 返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否接收Rxbus
     */
    @Override
    protected boolean isBindRxBusHere() {
        return true;
    }

    @Override
    protected JPushPresenter createPresenter() {
        // Passes this activity as the ILoadView that receives loadData and loadFail.
        return new JPushPresenter(this);
    }

}
