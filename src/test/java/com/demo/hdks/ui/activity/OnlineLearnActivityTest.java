/*
 * Exercises the course-learning screen under Robolectric against the local server that TestEnv
 * starts, with ShadowMediaPlayer told about three courseware videos so the player can prepare
 * them. setUp opens one fully loaded screen. Helpers open more copies, switch tabs, lay out
 * catalogue rows, press the player's play button and read views back. Every Notice posted on RxBus
 * is collected in arrival order, so tests can wait for a notice type or inspect it. Each
 * controller a test builds goes into one list that tearDown winds down. Reopening with open() or
 * openWatched() shows what the server now holds, because a fresh screen loads everything again.
 */
package com.demo.hdks.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.demo.hdks.R;
import com.demo.hdks.TestEnv;
import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.entity.CatalogueIntroObject;
import com.demo.hdks.rx.Notice;
import com.demo.hdks.rx.RxBus;
import com.demo.hdks.server.StubServer;
import com.demo.hdks.ui.fragment.CatalogueFragment;
import com.demo.hdks.ui.fragment.ClassIntroFragment;
import com.demo.hdks.ui.fragment.EvaluateFragment;
import com.demo.hdks.utils.file.FileDisplayActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlineLearnActivityTest {
    /**
     * Base of every courseware URL; video data sources and the PDF "url" extra are both compared
     * against CW plus a file name.
     */
    private static final String CW = "http://courseware.example/files/";
    private static final int BLUE = 0xFF1E6FD9; // @color/blue
    private StubServer server;
    /**
     * Every controller built during a test, in build order; index 0 is the one from setUp. A test
     * that destroys a controller itself must remove it from here first, or tearDown would destroy
     * it a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Filled by the RxBus subscription in arrival order; last(type) scans it from start to end.
     */
    private final List<Notice> notices = new ArrayList<>();
    private Disposable bus;
    private ActivityController<OnlineLearnActivity> controller;
    private OnlineLearnActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, because setup() of the activity begins loading at
        // once.
        server = TestEnv.startServer();
        // openWatched signs its request with the token followed directly by the random key, so
        // changing these values means changing that string too.
        BaseApplication.getInstance().setUserId("u1");
        BaseApplication.getInstance().setToken("tok-u1-3f9a");
        BaseApplication.getInstance().setRandomkey("rk-7c21");
        for (String f : new String[]{"lesson1.mp4", "lesson1-1.mp4", "lesson2-1.mp4"}) {
            // Each video is given a 100_000 ms duration and no preparation delay, so a click on
            // play prepares it within idle(0), and idle(100_500) runs it past its end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CW + f), new ShadowMediaPlayer.MediaInfo(100_000, 0));
        }
        // Subscribed before open() so the type-6 notice from the first load is captured; disposed
        // in tearDown.
        bus = RxBus.getDefault().toObservable(Notice.class).subscribe(notices::add);
        activity = open();
        // The cast is to the controller that open() has just added as the first entry.
        controller = (ActivityController<OnlineLearnActivity>) opened.get(0);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Pause, stop and destroy in lifecycle order for every screen, including the extra
            // copies that tests open.
            c.pause().stop().destroy();
        }
        bus.dispose();
        server.stop();
    }

    /** Opens the screen and waits until its intro and catalogue (Notice 6) loaded. */
    private OnlineLearnActivity open() throws Exception {
        // The previous type-6 notice is kept so the wait below ends only on a new one; because the
        // check is by identity, a second open() is not satisfied by the first screen's notice.
        Notice before = last(6);
        ActivityController<OnlineLearnActivity> c = Robolectric.buildActivity(OnlineLearnActivity.class,
                new Intent().putExtra("menuid", "m1")).setup();
        opened.add(c);
        TestEnv.idleUntil(() -> c.get().tab.getTabCount() == 3 && last(6) != before);
        return c.get();
    }

    private Notice last(int type) {
        Notice found = null;
        for (Notice n : notices) {
            // Later matches overwrite earlier ones, so the result is the most recent notice of
            // that type, or null if none has arrived.
            found = n.type == type ? n : found;
        }
        return found;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(View v) {
        // performClick returns false when the view has no click listener, so a click on an unwired
        // view fails the test instead of passing silently.
        assertTrue(v.performClick());
        idle(0);
    }

    private static boolean toasted(String text) {
        // Matches a toast whose android.R.id.message view showed exactly this text.
        return ShadowToast.showedCustomToast(text, android.R.id.message);
    }

    private static <T extends Fragment> T page(OnlineLearnActivity a, Class<T> type, int tab) {
        // Selecting the tab and idling lets the pager attach that page's fragment before the
        // fragment manager is searched.
        a.tab.getTabAt(tab).select();
        idle(0);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // The first attached fragment of the requested class is returned; if there is none, the
        // error names the class.
        throw new AssertionError(type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Presses the player's play button and lets it prepare; returns the file it plays. */
    private static String play(OnlineLearnActivity a) {
        for (int i = 0; i < a.video.getChildCount(); i++) {
            View v = a.video.getChildAt(i);
            // The play control is found by its label among the player's direct children, and each
            // match is clicked.
            if (v instanceof TextView && ((TextView) v).getText().equals("播放")) {
                click(v);
            }
        }
        // Read from the shadow of GSY's current media player; compare it with file(name), which
        // converts the URL the same way.
        return shadowOf(GSYVideoManager.instance().getMediaPlayer()).getDataSource().toString();
    }

    private static String file(String name) {
        return DataSource.toDataSource(CW + name).toString();
    }

    /** The catalogue tab's list with rows at flat positions g1 0, s11 1, s12 2, g2 3, s21 4, s22 5. */
    private static ExpandableListView catalogue(OnlineLearnActivity a) throws Exception {
        ExpandableListView list = (ExpandableListView) page(a, CatalogueFragment.class, 1).getView().findViewById(R.id.list);
        // The flat positions in the javadoc hold only once both groups are loaded and expanded,
        // with two sections each.
        TestEnv.idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        return list;
    }

    private static View row(ExpandableListView list, int pos) {
        // Selecting the position and then measuring and laying out at 320×470 makes the list
        // create child views around pos.
        list.setSelection(pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        // A child index is counted from the first visible row; for example, pos 4 with first
        // visible position 2 gives child 2.
        return list.getChildAt(pos - list.getFirstVisiblePosition());
    }

    private static void tap(ExpandableListView list, int pos) {
        // ExpandableListView maps the flat position to a group or child row, so positions 0 and 3
        // take the group path and the others the section path.
        list.performItemClick(row(list, pos), pos, list.getItemIdAtPosition(pos));
        idle(0);
    }

    private static int colour(ExpandableListView list, int pos) {
        // The title's text colour marks the current row and is compared with BLUE.
        return ((TextView) row(list, pos).findViewById(R.id.txt_title)).getCurrentTextColor();
    }

    /** Opens the screen again after u1's watch record of a section, 30 of 100 s, was sent straight to the server. */
    private OnlineLearnActivity openWatched(String section, String group) throws Exception {
        // The sign is the MD5 of token plus random key in UTF-8. BigInteger(1, …) reads the digest
        // as unsigned, and %032x pads it to 32 hex digits, so a digest that starts with a zero
        // byte still gives 32 characters.
        byte[] md5 = MessageDigest.getInstance("MD5").digest("tok-u1-3f9ark-7c21".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/sqApi/courseRecord/updateWatchinghistory").openConnection();
        c.setDoOutput(true);
        // 30 of 100 seconds watched; the catalogue later shows this as "30%", and the resume jump
        // seeks to 30_000 ms.
        c.getOutputStream().write(String.format("{\"userid\":\"u1\",\"sign\":\"%032x\",\"courseid\":\"%s\",\"couremenuid\":\"%s\","
                + "\"viewduration\":\"30\",\"totalduration\":\"100\"}", new BigInteger(1, md5), section, group).getBytes(StandardCharsets.UTF_8));
        // Scanner.next() reads only the first whitespace-free token of the reply, and that token
        // must contain the success code.
        assertTrue(new Scanner(c.getInputStream(), "UTF-8").next().contains("\"code\":200"));
        // A new screen is opened so that its load reads the record just saved.
        return open();
    }

    private static void backKey(OnlineLearnActivity a) {
        // A full press is sent, key down then key up, through dispatchKeyEvent, and the looper is
        // then idled.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0);
    }

    private static Intent started(android.app.Activity a, Class<?> type) {
        // Takes the next queued start intent from the shadow; if nothing was started, next is null
        // and the following line throws.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void loadFillsTabsCollectPlayerPdfAndTheResumeBarForFiveSeconds() throws Exception {
        assertEquals("课程介绍", activity.tab.getTabAt(0).getText());
        assertEquals("目录", activity.tab.getTabAt(1).getText());
        assertEquals("评价", activity.tab.getTabAt(2).getText());
        assertFalse(activity.collectView.isChecked());
        // With no watch record for u1, the resume bar starts hidden.
        assertEquals(View.GONE, activity.layout.getVisibility());
        click(activity.findViewById(R.id.img_pdf));
        assertEquals(CW + "handout.pdf", started(activity, FileDisplayActivity.class).getStringExtra("url"));
        // With no chapter tapped yet, the player holds the first section's video.
        assertEquals(file("lesson1-1.mp4"), play(activity));

        OnlineLearnActivity watched = openWatched("s11", "g1");
        assertEquals(View.VISIBLE, watched.layout.getVisibility());
        // The bar is still shown at 4900 ms and gone by 5100 ms, so it hides at about five
        // seconds.
        idle(4900);
        assertEquals(View.VISIBLE, watched.layout.getVisibility());
        idle(200);
        assertEquals(View.GONE, watched.layout.getVisibility());
    }

    @Test
    public void failedLoadClosesTheScreenWithTheMessage() throws Exception {
        ActivityController<OnlineLearnActivity> c = Robolectric.buildActivity(OnlineLearnActivity.class,
                new Intent().putExtra("menuid", "m9")).setup();
        opened.add(c);
        TestEnv.idleUntil(c.get()::isFinishing);
        assertTrue(toasted("课程不存在"));
    }

    @Test
    public void introductionTabShowsClassAndTrainer() {
        View v = page(activity, ClassIntroFragment.class, 0).getView();
        assertEquals("施工现场安全基础", text(v, R.id.txt_class_name));
        assertEquals("介绍施工现场常见危险源与个人防护要点。", text(v, R.id.txt_class));
        assertEquals("王老师", text(v, R.id.txt_teacher_name));
        assertEquals("高级安全培训师，从事安全生产培训十五年。", text(v, R.id.txt_teacher));
    }

    @Test
    public void catalogueSelectsTheCurrentChapterAndTapsSaveAndSwitch() throws Exception {
        // A record for s21 makes it the current section: both groups are expanded, the type-6
        // notice carries s21, and row 4 is blue with 30%.
        OnlineLearnActivity a = openWatched("s21", "g2");
        ExpandableListView list = catalogue(a);
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("s21", ((CatalogueIntroObject) last(6).content).getId());
        assertEquals(BLUE, colour(list, 4));
        assertEquals("30%", text(row(list, 4), R.id.txt_rate));
        assertEquals(file("lesson2-1.mp4"), play(a));
        // Runs the 100 s video past its end before the screen switches chapters.
        idle(100_500);

        tap(list, 0);
        // Leaving the finished video posts a type-4 notice, and row 4 then shows the finished
        // label instead of a percentage.
        TestEnv.idleUntil(() -> last(4) != null && text(row(list, 4), R.id.txt_rate).equals("已完成"));
        assertEquals(BLUE, colour(list, 0));
        // Only one row is blue at a time; the earlier current row loses the colour.
        assertFalse(BLUE == colour(list, 4));
        assertEquals(file("lesson1.mp4"), play(a));

        tap(list, 1);
        assertEquals(BLUE, colour(list, 1));
        assertFalse(BLUE == colour(list, 0));
        assertEquals(file("lesson1-1.mp4"), play(a));
    }

    @Test
    public void evaluationTabPagesOnPullUpAndSubmitsTheDialog() throws Exception {
        RecyclerView list = page(activity, EvaluateFragment.class, 2).getView().findViewById(R.id.list);
        // The first page fills the adapter with 11 items; after the pull-up it holds 12.
        TestEnv.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        idle(100);
        long t = SystemClock.uptimeMillis();
        ViewGroup layout = (ViewGroup) list.getParent();
        // A drag upward from y 300 to 150 is sent to the list's parent, which reacts to it as a
        // pull-up that loads the next page.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 150, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 150, 0));
        TestEnv.idleUntil(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        idle(100);
        // The evaluate button sits in the first child, which later carries the total count.
        click(list.getChildAt(0).findViewById(R.id.btn_evaluate));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(3);
        ((EditText) dialog.findViewById(R.id.edit)).setText("很好");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // After submitting, the list reloads from the first page and returns to 11 items; the new
        // evaluation is then the first entry below the header.
        TestEnv.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        idle(100);
        assertEquals("共12条评价", text(list.getChildAt(0), R.id.txt_total));
        assertEquals("张三", text(list.getChildAt(1), R.id.txt_name));
        assertEquals("3.0星", text(list.getChildAt(1), R.id.txt_star));
        assertEquals("很好", text(list.getChildAt(1), R.id.txt_content));
    }

    @Test
    public void collectTogglesOnTheServer() throws Exception {
        // Each state is checked twice: on this screen, and on a newly opened screen that reads it
        // from the server.
        click(activity.collectView);
        TestEnv.idleUntil(() -> toasted("添加收藏成功"));
        assertTrue(activity.collectView.isChecked());
        assertTrue(open().collectView.isChecked());
        click(activity.collectView);
        TestEnv.idleUntil(() -> toasted("取消收藏成功"));
        assertFalse(activity.collectView.isChecked());
        assertFalse(open().collectView.isChecked());
    }

    @Test
    public void resumeJumpSeeksToTheSavedSecondAndCloseStartsOver() throws Exception {
        OnlineLearnActivity a = openWatched("s11", "g1");
        // Jumping hides the bar and starts playing from the saved 30 s.
        click(a.findViewById(R.id.txt_jump));
        assertEquals(View.GONE, a.layout.getVisibility());
        assertTrue(GSYVideoManager.instance().getMediaPlayer().isPlaying());
        assertEquals(30_000, GSYVideoManager.instance().getCurrentPosition());

        // u1's record is still on the server, so this screen shows the bar too; closing it plays
        // from the start, under one second.
        OnlineLearnActivity b = open();
        click(b.findViewById(R.id.img_close));
        assertEquals(View.GONE, b.layout.getVisibility());
        assertTrue(GSYVideoManager.instance().getMediaPlayer().isPlaying());
        assertTrue(GSYVideoManager.instance().getCurrentPosition() < 1000);
    }

    @Test
    public void pdfOnlyChapterAsksThenOpensThePdfWhichIsHandedToAViewer() throws Exception {
        // Row 2 is section s12, which has no video; tapping it shows a toast, then a dialog whose
        // positive button opens the handout.
        tap(catalogue(activity), 2);
        assertTrue(toasted("视频为空，无法播放"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent show = started(activity, FileDisplayActivity.class);
        assertEquals(CW + "handout.pdf", show.getStringExtra("url"));

        ActivityController<FileDisplayActivity> c = Robolectric.buildActivity(FileDisplayActivity.class, show).setup();
        opened.add(c);
        // FileDisplayActivity hands the file on as an ACTION_VIEW intent with the PDF type, then
        // finishes.
        TestEnv.idleUntil(c.get()::isFinishing);
        Intent view = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void mockExamOpensTheStudyExamOfTheChosenChapterAndThePageClosesIt() throws Exception {
        click(activity.findViewById(R.id.txt_mnks));
        // With no chapter tapped, the exam intent is for the screen's current section; after row 4
        // (s21) is tapped, the second intent carries g2 and s21.
        Intent first = started(activity, ImitateTestActivity.class);
        tap(catalogue(activity), 4);
        click(activity.findViewById(R.id.txt_mnks));
        Intent chosen = started(activity, ImitateTestActivity.class);

        ActivityController<ImitateTestActivity> c = Robolectric.buildActivity(ImitateTestActivity.class, first).setup();
        opened.add(c);
        BridgeWebView web = c.get().findViewById(R.id.webview);
        // over TLS, the chapter name ("1.1 危险源识别") percent-encoded
        assertEquals("https://learning.example/static/index.html#/exam/studyExam?chapterid=g1&sectionid=s11"
                + "&chapterName=1.1%20%E5%8D%B1%E9%99%A9%E6%BA%90%E8%AF%86%E5%88%AB"
                + "&userid=u1&token=tok-u1-3f9a&randomKey=rk-7c21&menuid=m1",
                shadowOf(web).getLastLoadedUrl());
        ((BridgeWebView.Bridge) shadowOf(web).getJavascriptInterface("WebViewJavascriptBridge"))
                .callHandler("jsBackToVideoPage", "");
        idle(0);
        assertTrue(c.get().isFinishing());

        ActivityController<ImitateTestActivity> d = Robolectric.buildActivity(ImitateTestActivity.class, chosen).setup();
        opened.add(d);
        assertTrue(shadowOf((BridgeWebView) d.get().findViewById(R.id.webview)).getLastLoadedUrl()
                .contains("?chapterid=g2&sectionid=s21&chapterName=2.1%20%E5%AE%89%E5%85%A8%E5%B8%BD%E7%9A%84%E4%BD%A9%E6%88%B4&"));
    }

    @Test
    public void leavingSavesThePlayedPositionAndTellsTheWebShell() throws Exception {
        // The catalogue must be loaded before playing so that a section is current when the
        // position is saved.
        catalogue(activity);
        play(activity);
        idle(65_400);
        click(activity.findViewById(R.id.img_back));
        assertTrue(activity.isFinishing());
        // Leaving with the back arrow finishes the screen and posts a type-8 notice.
        assertTrue(last(8) != null);
        // Destroyed at once, as a device may do: the save already sent still lands.
        opened.remove(controller);
        controller.pause().stop().destroy();

        OnlineLearnActivity b = open();
        ExpandableListView list = catalogue(b);
        // 65_400 of 100_000 ms appears on s11's row as "65%".
        assertEquals("65%", text(row(list, 1), R.id.txt_rate));
        tap(list, 4);
        play(b);
        idle(20_000);
        // Cleared so that last(8) can only see the notice from this back press.
        notices.clear();
        backKey(b);
        assertTrue(b.isFinishing());
        assertTrue(last(8) != null);
        // The save is checked in b's own list, which updates to 20 of 100 seconds once the server
        // has the record.
        TestEnv.idleUntil(() -> text(row(list, 4), R.id.txt_rate).equals("20%"));
    }

    @Test
    public void fullscreenFollowsTheButtonAndRotationAndBackLeavesItFirst() throws Exception {
        play(activity);
        // The fullscreen button puts a separate player in front and asks for landscape; pressing
        // that player's button returns to the inline player and portrait.
        click(activity.video.getFullscreenButton());
        assertNotSame(activity.video, activity.video.getCurrentPlayer());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        click(activity.video.getCurrentPlayer().getFullscreenButton());
        assertSame(activity.video, activity.video.getCurrentPlayer());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Rotation alone, through new qualifiers and a configuration change, also enters and
        // leaves fullscreen.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertNotSame(activity.video, activity.video.getCurrentPlayer());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        assertSame(activity.video, activity.video.getCurrentPlayer());

        click(activity.video.getFullscreenButton());
        // In fullscreen, the first back press only leaves fullscreen; the second one finishes the
        // screen.
        backKey(activity);
        assertSame(activity.video, activity.video.getCurrentPlayer());
        assertFalse(activity.isFinishing());
        backKey(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCatalogueAndEvaluationLoadsShowRetryableErrors() throws Exception {
        // The fragments load once the screen shows: the intro goes through, then the session expires.
        ActivityController<OnlineLearnActivity> c = Robolectric.buildActivity(OnlineLearnActivity.class,
                new Intent().putExtra("menuid", "m1")).create();
        // Only create() runs, so the intro can load with the valid token before the fragments
        // start their own loads.
        opened.add(c);
        OnlineLearnActivity a = c.get();
        TestEnv.idleUntil(() -> a.tab.getTabCount() == 3);
        // The token is expired between the intro load and start(), so the catalogue and evaluation
        // loads that follow get a sign error.
        BaseApplication.getInstance().setToken("expired");
        c.start().resume().visible();
        ExpandableListView list = (ExpandableListView) page(a, CatalogueFragment.class, 1).getView().findViewById(R.id.list);
        ViewGroup frame = (ViewGroup) list.getParent();
        // The error TextView is inserted in front of the list, giving the frame two children.
        TestEnv.idleUntil(() -> frame.getChildCount() == 2 && frame.getChildAt(0) instanceof TextView);
        TextView error = (TextView) frame.getChildAt(0);
        assertEquals("签名错误\n点击重试", error.getText().toString());
        RecyclerView evaluations = page(a, EvaluateFragment.class, 2).getView().findViewById(R.id.list);
        ViewGroup refresh = (ViewGroup) evaluations.getParent();
        TestEnv.idleUntil(() -> refresh.getChildAt(0) instanceof TextView);
        click(a.findViewById(R.id.txt_mnks));
        // With no catalogue loaded, the mock-exam button shows a toast instead of starting the
        // exam page.
        assertTrue(toasted("该课程下没有分类，无法参加考试"));

        BaseApplication.getInstance().setToken("tok-u1-3f9a");
        // Restoring the token and tapping each error view reloads both tabs; the catalogue frame
        // is back to its single child.
        click(error);
        click(refresh.getChildAt(0));
        TestEnv.idleUntil(() -> list.getVisibility() == View.VISIBLE && evaluations.getVisibility() == View.VISIBLE
                && evaluations.getAdapter().getItemCount() == 11);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, frame.getChildCount());
    }
}
