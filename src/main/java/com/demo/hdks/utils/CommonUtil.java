/*
 * Static helpers shared across the app: request signing from the session kept in BaseApplication,
 * blank checks, toasts, pulling an image address out of question HTML, URL checks and ending a
 * refresh layout's loading states.
 */
package com.demo.hdks.utils;

import com.blankj.utilcode.util.ToastUtils;
import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.entity.RequestObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {
    /**
     * Captures the first src value after an img tag, quoted or not, stopping at a quote, space or
     * >; for <img class="a" src='x.png'> group 1 is x.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src=[\"']?([^\"'\\s>]+)");
    private static final Pattern URL = Pattern.compile("^https?://[\\w.-]+(:\\d+)?(/\\S*)?$");

    //签名：token + randomKey 的 md5
    public static RequestObject getRequest(RequestObject requestObject) {
        BaseApplication app = BaseApplication.getInstance();
        requestObject.setSign(md5(app.getToken() + app.getRandomkey()));
        return requestObject;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 keeps the digest positive, and %032x restores leading zeros so the hex text
            // is always 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static void toast(String message) {
        ToastUtils.showShort(message);
    }

    //题干中 <img src=...> 的图片地址，没有返回 ""
    public static String imgUrl(String stem) {
        Matcher matcher = IMG_SRC.matcher(stem == null ? "" : stem);
        return matcher.find() ? matcher.group(1) : "";
    }

    //地址不是有效的 http(s) 地址时返回 true
    public static boolean urlVerify(String url) {
        // Inverted check: true means reject. A match needs http or https, a host of word
        // characters, dots or hyphens, an optional port and no spaces.
        return url == null || !URL.matcher(url).matches();
    }

    public static void endRefresh(SmartRefreshLayout layout) {
        layout.finishRefresh();
        layout.finishLoadMore();
    }
}
