/*
 * Application object that stores itself in a static field on creation, initialises Utils and
 * JPush, and saves the push registration id under the key "jpush". It also holds the login fields
 * that the setters fill in.
 */
package com.demo.hdks.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.demo.hdks.utils.SharePrefUtil;

import cn.jpush.android.api.JPushInterface;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    //网页传递过来的登录信息
    private String userId, token, randomkey;

    public static BaseApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        JPushInterface.init(this);
        //保存极光推送的注册id，网页登录后上传
        SharePrefUtil.saveString(this, "jpush", JPushInterface.getRegistrationID(this));
    }

    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRandomkey() {
        return randomkey;
    }

    public void setRandomkey(String randomkey) {
        this.randomkey = randomkey;
    }
}
