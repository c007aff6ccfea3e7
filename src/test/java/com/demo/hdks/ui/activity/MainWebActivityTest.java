/*
 * Robolectric tests for the web shell screen, driving it the way page script does: call finds the
 * bridge object the activity registered on the WebView, invokes callHandler with a handler name
 * and JSON, then idles the main looper. Network cases start the server through TestEnv and wait
 * with idleUntil. Assertions read started intents, toasts, the config preferences,
 * BaseApplication's session fields and the WebView's last loaded URL.
 */
package com.demo.hdks.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.demo.hdks.R;
import com.demo.hdks.TestEnv;
import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.entity.AnswerObject;
import com.demo.hdks.rx.Notice;
import com.demo.hdks.rx.RxBus;
import com.demo.hdks.server.StubServer;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainWebActivityTest {
    /**
     * JSON members without braces that make a logged-in caller; tests splice them into handler
     * arguments.
     */
    private static final String LOGIN = "\"userid\":\"u1\",\"token\":\"tok-u1-3f9a\",\"randomKey\":\"rk-7c21\"";
    private static final String ASK_LOGIN = "用户id为空，请先登录";
    private MainWebActivity activity;
    private BridgeWebView webView;
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh, fully set-up activity per test, so the page has loaded and the bridge is
        // registered.
        activity = Robolectric.buildActivity(MainWebActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void call(String name, String json) throws Exception {
        Object b = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge");
        // Reflection is needed because the bridge is known only as an Object; the name and two
        // String parameters must match the registered interface.
        b.getClass().getMethod("callHandler", String.class, String.class).invoke(b, name, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseApplication app() {
        return BaseApplication.getInstance();
    }

    private boolean isLogin() {
        // Reads is_login straight from the config file SharePrefUtil uses; a missing key counts as
        // false.
        return activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_login", false);
    }

    @Test
    public void theSitePageLoadsOverTls() {
        assertEquals("https://learning.example/static/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void jumpToVideoPageKeepsTheSessionAndOpensTheCourse() throws Exception {
        // An empty userid must only toast and start nothing; the logged-in call must also copy the
        // session into BaseApplication.
        call("jsJumpToVideoPage", "{\"userid\":\"\",\"menuid\":\"m1\"}");
        assertTrue(ShadowToast.showedCustomToast(ASK_LOGIN, android.R.id.message));
        assertNull(shadowOf(activity).getNextStartedActivity());

        call("jsJumpToVideoPage", "{" + LOGIN + ",\"menuid\":\"m1\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineLearnActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("menuid"));
        assertEquals("u1", app().getUserId_2());
        assertEquals("tok-u1-3f9a", app().getToken());
        assertEquals("rk-7c21", app().getRandomkey());
    }

    @Test
    public void jumpToFormalExamKeepsTheSessionAndOpensTheFormalExam() throws Exception {
        call("jsJumpToFormalExamChosePage", "{\"userid\":\"\",\"modelid\":\"md1\",\"code\":\"P001\"}");
        assertTrue(ShadowToast.showedCustomToast(ASK_LOGIN, android.R.id.message));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // examTitle becomes the title extra, and type marks the formal exam path.
        call("jsJumpToFormalExamChosePage", "{" + LOGIN + ",\"modelid\":\"md1\",\"code\":\"P001\",\"examTitle\":\"安全考试\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineTestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("formal", next.getStringExtra("type"));
        assertEquals("md1", next.getStringExtra("modelid"));
        assertEquals("P001", next.getStringExtra("code"));
        assertEquals("安全考试", next.getStringExtra("title"));
        assertEquals("u1", app().getUserId_2());
        assertEquals("tok-u1-3f9a", app().getToken());
        assertEquals("rk-7c21", app().getRandomkey());
    }

    @Test
    public void jumpToBWFormalExamOpensTheChallenge() throws Exception {
        // The BW variant reuses OnlineTestActivity and differs only in the type extra.
        call("jsJumpToBWFormalExamChosePage", "{" + LOGIN + ",\"examid\":\"e1\",\"paperid\":\"p1\"}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineTestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BWformal", next.getStringExtra("type"));
        assertEquals("e1", next.getStringExtra("examid"));
        assertEquals("p1", next.getStringExtra("paperid"));
    }

    @Test
    public void uploadRegistrationIdSavesThePushIdOnTheServer() throws Exception {
        server = TestEnv.startServer();
        // The push id must already be stored before the call, so the test fails early if none was
        // saved.
        String jpush = activity.getSharedPreferences("config", Context.MODE_PRIVATE).getString("jpush", "");
        assertFalse(jpush.isEmpty());

        call("jsUploadJPushRegistrationID", "{" + LOGIN + "}");
        // The upload runs off the main thread, so the test waits until the server holds a push id
        // for u1.
        TestEnv.idleUntil(() -> server.pushid("u1") != null);
        assertEquals(jpush, server.pushid("u1"));
        assertTrue(isLogin());
    }

    @Test
    public void removeRegistrationIdDropsThePushIdAndLogsOut() throws Exception {
        server = TestEnv.startServer();
        call("jsUploadJPushRegistrationID", "{" + LOGIN + "}");
        TestEnv.idleUntil(() -> server.pushid("u1") != null);

        // Only userid is sent; success must remove the server record and clear the local user id
        // and login flag.
        call("jsRemoveJPushRegistrationID", "{\"userid\":\"u1\"}");
        TestEnv.idleUntil(() -> server.pushid("u1") == null);
        assertEquals("", app().getUserId_2());
        assertFalse(isLogin());
    }

    @Test
    public void openAlbumUploadsThePickedImageAndHandsItToThePage() throws Exception {
        server = TestEnv.startServer();
        File png = File.createTempFile("pick", ".png");
        png.deleteOnExit();
        Files.copy(Paths.get("stubs/server/files/red.png"), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The page gets the image as Base64 inside getBase64Img, so the expected URL is built from
        // the same bytes.
        String expected = "javascript:getBase64Img('" + Base64.getEncoder().encodeToString(Files.readAllBytes(png.toPath())) + "')";
        ShadowWebView web = shadowOf(webView);
        ShadowActivity shadow = shadowOf(activity);
        // Set directly because the upload is signed from these session fields.
        app().setUserId("u1");
        app().setToken("tok-u1-3f9a");
        app().setRandomkey("rk-7c21");

        call("openAlbum", "{}");
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with the temp file's Uri as if the user picked it.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestEnv.idleUntil(() -> expected.equals(web.getLastLoadedUrl()));

        // A wrong token changes the md5 sign, and the server's refusal must surface as the
        // signature error toast.
        app().setToken("wrong");
        call("openAlbum", "{}");
        picker = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestEnv.idleUntil(() -> ShadowToast.showedCustomToast("签名错误", android.R.id.message));
    }

    @Test
    public void clearCacheClearsTheWebViewCacheAndSaysSo() throws Exception {
        call("clearCache", "");
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertTrue(shadowOf(webView).didClearCacheIncludeDiskFiles());
        assertTrue(ShadowToast.showedCustomToast("已为您清除缓存", android.R.id.message));
    }

    @Test
    public void busNoticesReachThePage() {
        ShadowWebView web = shadowOf(webView);
        // Notice 7 must call the page's exam refresh and 8 its course refresh.
        RxBus.getDefault().post(new Notice(7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:examCompleteRefresh()", web.getLastLoadedUrl());

        RxBus.getDefault().post(new Notice(8));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:courseRefresh()", web.getLastLoadedUrl());

        AnswerObject answer = new AnswerObject();
        answer.setExamid("e1");
        answer.setPaperid("p1");
        answer.setIfpass("1");
        // Code 5 carries an AnswerObject whose fields go into the JSON with success 0 added.
        RxBus.getDefault().post(new Notice(5, answer));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:ocCompleteBWExamSuccessAndroid('{\"examid\":\"e1\",\"paperid\":\"p1\",\"ifpass\":\"1\",\"success\":0}')",
                web.getLastLoadedUrl());
    }

    @Test
    public void backKeyWalksBackThroughThePageHistory() {
        ShadowWebView web = shadowOf(webView);
        web.pushEntryToHistory("http://learning.example/static/index.html");
        web.pushEntryToHistory("http://learning.example/static/exam.html");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // With history present, back is consumed and steps the WebView back once.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("http://learning.example/static/index.html", webView.getOriginalUrl());
        // Now on the first entry, a second back must not call goBack again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
    }
}
