/*
 * Shows an exam page in a bridge web view for the chapter and section passed in through the launch
 * extras. processLogic relies on the fields that getBundleExtras stores. It enables JavaScript and
 * DOM storage and builds the page URL from those fields plus the user id, token and random key
 * held by the application object. It also registers a handler through which the page can close
 * this screen. When the data extra is absent, no page is loaded.
 */
package com.demo.hdks.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;

import com.demo.hdks.R;
import com.demo.hdks.base.BaseActivity;
import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.entity.CatalogueIntroObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class ImitateTestActivity extends BaseActivity {

    /**
     * Null unless the extras carry "data"; processLogic then returns before loading anything.
     */
    private CatalogueIntroObject introObject;
    private String menuid;

    BridgeWebView webView;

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
        if (introObject == null) return;
        Log.i("data", "chap         " + introObject.getPid()
                + "\nsec          " + introObject.getMenuid()
                + "\nname        " + introObject.getName()
                + "\nmenuid       " + menuid);
        // Only the chapter name is URI-encoded; the other values go into the query string as they
        // are.
        webView.loadUrl("https://learning.example/static/index.html#/exam/studyExam?chapterid=" + introObject.getPid()
                + "&sectionid=" + introObject.getMenuid() + "&chapterName=" + Uri.encode(introObject.getName())
                + "&userid=" + BaseApplication.getInstance().getUserId_2()
                + "&token=" + BaseApplication.getInstance().getToken()
                + "&randomKey=" + BaseApplication.getInstance().getRandomkey()
               + "&menuid=" + menuid);
        // The page calls this to go back; the handler just finishes this activity and sends
        // nothing to the callback.
        webView.registerHandler("jsBackToVideoPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("data", "          jsBackToVideoPage      ");
                finish();
            }
        });

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Each key is optional; a missing key leaves its field null.
        if (extras.containsKey("data")) {
            introObject = extras.getParcelable("data");
        }
        if (extras.containsKey("menuid")) {
            menuid = extras.getString("menuid");
        }

    }
}
