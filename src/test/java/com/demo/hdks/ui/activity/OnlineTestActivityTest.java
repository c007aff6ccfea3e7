/*
 * Opens the exam screen with the extras it receives from outside and waits until the paper loads,
 * an error view appears or the screen finishes. Tests then page the ViewPager, tap option
 * CheckBoxes and fill blanks. Results are read from the answer table through SQLiteUtils, from the
 * request bodies the recording front stored, from toasts, and from the Notices posted on RxBus.
 * The front is a JDK HttpServer on a free local port; the app's HTTP goes to it through the
 * http.proxyPort property, and it passes each request on to the StubServer, used as a proxy, with
 * the original host. setUp creates the front, the bus subscription and the server, and tearDown
 * stops them.
 */
package com.demo.hdks.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.hdks.R;
import com.demo.hdks.TestEnv;
import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.entity.AnswerListObject;
import com.demo.hdks.rx.Notice;
import com.demo.hdks.rx.RxBus;
import com.demo.hdks.server.StubServer;
import com.demo.hdks.sql.SQLiteUtils;
import com.demo.hdks.ui.activity.test.TestMenuActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam screen opened as the web shell opens it, against the stand-in server. A recording
 * front between the app and the server keeps each request body so the tests can read what was
 * sent.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTestActivityTest {
    private StubServer server;
    private HttpServer front;
    /**
     * Latest JSON body of each POST, keyed by path; concurrent because the front's handler runs on
     * the HttpServer's own thread while tests read on the main thread.
     */
    private final Map<String, JsonObject> sent = new ConcurrentHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private Disposable bus;
    private OnlineTestActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws IOException {
        server = TestEnv.startServer();
        // Port 0 lets the system choose a free port, which front.getAddress() reports after
        // binding.
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", ex -> {
            // The body is read once, up front, because it is needed both for recording and for
            // forwarding.
            byte[] body = read(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST")) {
                // Only POST bodies are kept, parsed as JSON; a later POST to the same path
                // replaces the earlier one.
                sent.put(path, new Gson().fromJson(new String(body, "UTF-8"), JsonObject.class));
            }
            // The absolute URL is rebuilt from the Host header and passed through the StubServer
            // as an HTTP proxy, so the server sees the same host and path the app used.
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + ex.getRequestHeaders().getFirst("Host") + path)
                    .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
            c.setRequestMethod(ex.getRequestMethod());
            // Output is enabled only when there is a body, since HttpURLConnection turns a GET
            // with output into a POST.
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            // For 400 and above, getInputStream throws, so the body is taken from the error stream
            // instead.
            byte[] out = read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
            ex.sendResponseHeaders(c.getResponseCode(), out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        front.start();
        // Points the app's HTTP proxy at the front so every request passes through it and gets
        // recorded.
        System.setProperty("http.proxyPort", String.valueOf(front.getAddress().getPort()));
        BaseApplication app = BaseApplication.getInstance();
        app.setUserId("u1");
        app.setToken("tok-u1-3f9a");
        app.setRandomkey("rk-7c21");
        bus = RxBus.getDefault().toObservable(Notice.class).subscribe(notices::add);
    }

    @After
    public void tearDown() {
        bus.dispose();
        front.stop(0);
        server.stop();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // The loop ends when read returns -1 at end of stream, or 0.
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** Opens the screen with the extras the web shell puts, and waits for the paper. */
    private void open(String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineTestActivity.class);
        // Extras come as name, value pairs; an odd count runs past the array on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        activity = Robolectric.buildActivity(OnlineTestActivity.class, intent).setup().get();
        pager = activity.findViewById(R.id.view_pager);
        // Any of the three outcomes ends the wait, so each test checks for itself which one
        // happened.
        TestEnv.idleUntil(() -> activity.isFinishing() || pager.getAdapter().getCount() > 0
                || errorView() != null);
    }

    private void openFormal() throws Exception {
        open("type", "formal", "modelid", "md1", "code", "P001", "title", "安全考试");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Swipes to page i and returns the page view shown there. */
    private View page(int i) {
        // Jumps without a smooth scroll; the page in view is the child whose left edge equals the
        // pager's scroll offset.
        pager.setCurrentItem(i, false);
        idle();
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(c);
            }
        }
        throw new AssertionError("page " + i + " not shown");
    }

    private static String stem(View page) {
        return ((TextView) page.findViewById(R.id.txt_name)).getText().toString();
    }

    /** Option i's CheckBox, after scrolling the option list to it. */
    private static CheckBox option(View page, int i) {
        ListView list = page.findViewById(R.id.list);
        // Selecting and idling makes the list create the row, which is then indexed relative to
        // the first visible position.
        list.setSelection(i);
        idle();
        return list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.view_check);
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private Map<String, String> rows() {
        Map<String, String> m = new LinkedHashMap<>();
        // Insertion order is kept, so the map compares equal to one built in the same question
        // order.
        for (AnswerListObject o : new SQLiteUtils(activity).queryAllData()) {
            m.put(o.getId(), o.getAnswer());
        }
        return m;
    }

    private TextView errorView() {
        ViewGroup parent = (ViewGroup) pager.getParent();
        // The error view is the pager's preceding sibling. If the pager is the first child,
        // getChildAt(-1) gives null and the result is null.
        View v = parent.getChildAt(parent.indexOfChild(pager) - 1);
        // A preceding TextView counts only while the pager is GONE.
        return v instanceof TextView && pager.getVisibility() == View.GONE ? (TextView) v : null;
    }

    /** The shown confirmation dialog's message, then the given button. */
    private static String answerDialog(int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String message = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        // Closing with the button idles the looper so its action runs before the message is
        // returned.
        d.getButton(button).performClick();
        idle();
        return message;
    }

    private void answerFormalPaper() {
        // Gives q1 A, q2 A, q3 options 0, 1 and 3 (ABD), q4 B, q5 A, then two blanks.
        tap(option(page(0), 0));
        tap(option(page(1), 0));
        View multiple = page(2);
        tap(option(multiple, 0));
        tap(option(multiple, 1));
        tap(option(multiple, 3));
        tap(option(page(3), 1));
        tap(option(page(4), 0));
        View fill = page(5).findViewById(R.id.fill_view);
        ((EditText) ((ViewGroup) fill).getChildAt(1)).setText("绿色");
        ((EditText) ((ViewGroup) fill).getChildAt(2)).setText("保险销");
    }

    @Test
    public void formalLoadShowsPagesInTypeOrderWithCounterCountdownAndSeededRows() throws Exception {
        openFormal();
        assertEquals("正式考试", text(R.id.tv_title));
        assertEquals("安全考试", text(R.id.txt_title));
        assertEquals("1/6", text(R.id.txt_number));
        // 60 minutes; the first tick may come a moment after the start
        assertTrue(text(R.id.txt_time), text(R.id.txt_time).matches("剩余时间 (01:00:00|00:59:59)"));
        String[] labels = {"(单选题)安全帽", "(单选题)看图选择", "(多选题)以下哪些", "(识图题)哪一张", "(判断题)进入施工"};
        for (int i = 0; i < labels.length; i++) {
            assertTrue(stem(page(i)), stem(page(i)).startsWith(labels[i]));
            // The counter follows the page: page i shows i+1 of 6.
            assertEquals((i + 1) + "/6", text(R.id.txt_number));
        }
        View last = page(5);
        assertEquals(View.VISIBLE, last.findViewById(R.id.ll_completion).getVisibility());
        assertEquals(3, ((ViewGroup) last.findViewById(R.id.fill_view)).getChildCount());
        assertEquals(View.VISIBLE, last.findViewById(R.id.txt_submit).getVisibility());
        // A minute later the countdown reads one minute less, within the same one-second
        // allowance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(text(R.id.txt_time), text(R.id.txt_time).matches("剩余时间 (00:59:00|00:58:59)"));
        Map<String, String> expected = new LinkedHashMap<>();
        for (String id : new String[]{"q1", "q2", "q3", "q4", "q5", "q6"}) {
            expected.put(id, "");
        }
        // Loading seeds one row per question, each with an empty answer.
        assertEquals(expected, rows());
    }

    @Test
    public void answeringKeepsOneCheckForSingleKindsTogglesMultipleStoresBlanksAndResizesText() throws Exception {
        openFormal();
        View single = page(0);
        tap(option(single, 2));
        // Single choice: the second tap replaces the first check.
        tap(option(single, 0));
        assertTrue(option(single, 0).isChecked());
        assertFalse(option(single, 2).isChecked());
        View multiple = page(2);
        tap(option(multiple, 0));
        tap(option(multiple, 1));
        tap(option(multiple, 2));
        // Tapping option 1 again clears it, leaving options 0 and 2, stored as "AC".
        tap(option(multiple, 1));
        View images = page(3);
        tap(option(images, 1));
        // Image questions are single choice too, so option 2 (C) replaces option 1.
        tap(option(images, 2));
        assertFalse(option(images, 1).isChecked());
        View judge = page(4);
        tap(option(judge, 0));
        // Judge questions keep only the later choice, B.
        tap(option(judge, 1));
        assertFalse(option(judge, 0).isChecked());
        ViewGroup fill = page(5).findViewById(R.id.fill_view);
        ((EditText) fill.getChildAt(1)).setText("绿色");
        ((EditText) fill.getChildAt(2)).setText("保险销");
        Map<String, String> r = rows();
        assertEquals("A", r.get("q1"));
        assertEquals("AC", r.get("q3"));
        assertEquals("C", r.get("q4"));
        assertEquals("B", r.get("q5"));
        // Blanks are joined with a comma in order.
        assertEquals("绿色,保险销", r.get("q6"));

        tap(activity.findViewById(R.id.img_font_size));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle();
        float big = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, activity.getResources().getDisplayMetrics());
        View first = page(0);
        assertEquals(big, ((TextView) first.findViewById(R.id.txt_name)).getTextSize(), 0.01);
        // Answers and typed blanks survive the pages being redrawn at the new size.
        assertTrue(option(first, 0).isChecked());
        View row = ((ListView) first.findViewById(R.id.list)).getChildAt(0);
        assertEquals(big, ((TextView) row.findViewById(R.id.txt_intro)).getTextSize(), 0.01);
        ViewGroup blanks = page(5).findViewById(R.id.fill_view);
        assertEquals(big, ((TextView) blanks.getChildAt(0)).getTextSize(), 0.01);
        assertEquals("保险销", ((EditText) blanks.getChildAt(2)).getText().toString());
    }

    @Test
    public void findLeavesTheAnswerTableOpenForTheNextWrite() throws Exception {
        openFormal();
        SQLiteUtils utils = new SQLiteUtils(activity);
        // find is true for a seeded id and false for one that is missing; the update after it must
        // still reach the table.
        assertTrue(utils.find("q1"));
        assertFalse(utils.find("q9"));
        utils.update("B", "q1");
        assertEquals("B", rows().get("q1"));
    }

    @Test
    public void answerSheetListsEveryQuestionWithItsAnsweredState() throws Exception {
        openFormal();
        tap(option(page(0), 0));
        // Answering q1 and q3 only makes cells 1 and 3 "已答" and the rest "未答".
        tap(option(page(2), 3));
        tap(activity.findViewById(R.id.img_menu));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestMenuActivity.class.getName(), next.getComponent().getClassName());
        TestMenuActivity menu = Robolectric.buildActivity(TestMenuActivity.class, next).setup().get();
        GridView grid = menu.findViewById(R.id.grid);
        assertEquals(6, grid.getChildCount());
        String[] shown = new String[6];
        for (int i = 0; i < 6; i++) {
            shown[i] = ((TextView) grid.getChildAt(i)).getText().toString();
        }
        assertEquals("1\n已答|2\n未答|3\n已答|4\n未答|5\n未答|6\n未答", String.join("|", shown));
    }

    @Test
    public void formalSubmitFromTheLastPageSendsEveryRowThenClosesAndTellsTheWebShell() throws Exception {
        openFormal();
        answerFormalPaper();
        // The last page carries the submit button.
        tap(page(5).findViewById(R.id.txt_submit));
        assertEquals("是否交卷？", answerDialog(AlertDialog.BUTTON_POSITIVE));
        TestEnv.idleUntil(activity::isFinishing);
        JsonObject req = sent.get("/sqApi/answer/receiveformalanswer");
        assertEquals("P001", req.get("code").getAsString());
        assertEquals("u1", req.get("userid").getAsString());
        JsonArray list = req.getAsJsonArray("answerList");
        assertEquals(6, list.size());
        // Answers are sent in question order: q3 as ABD, q6 as the joined blanks.
        assertEquals("ABD", list.get(2).getAsJsonObject().get("answer").getAsString());
        assertEquals("绿色,保险销", list.get(5).getAsJsonObject().get("answer").getAsString());
        assertTrue(ShadowToast.showedCustomToast("试卷提交成功", android.R.id.message));
        // A successful submit clears every row and posts exactly one type-7 notice.
        assertTrue(rows().isEmpty());
        assertEquals(1, notices.size());
        assertEquals(7, notices.get(0).type);
    }

    @Test
    public void backArrowBackKeyAndTimeUpEachAskAndCancelKeepsTheScreen() throws Exception {
        openFormal();
        tap(activity.findViewById(R.id.img_back));
        // The back arrow and the back key each ask the same question; the negative button keeps
        // the screen open.
        assertEquals("是否交卷？", answerDialog(AlertDialog.BUTTON_NEGATIVE));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("是否交卷？", answerDialog(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());
        // No dialog appears at 59 minutes; the one at 60 minutes is raised by the countdown
        // running out, and cancelling it sends nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("是否交卷？", answerDialog(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());
        assertFalse(sent.containsKey("/sqApi/answer/receiveformalanswer"));
    }

    @Test
    public void failedSubmitShowsTheMessageAndKeepsScreenAndRows() throws Exception {
        openFormal();
        tap(option(page(0), 0));
        // With an expired token, the submit fails with the server's message, and the rows and
        // screen remain.
        BaseApplication.getInstance().setToken("expired");
        tap(activity.findViewById(R.id.img_back));
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        TestEnv.idleUntil(() -> ShadowToast.showedCustomToast("签名错误", android.R.id.message));
        assertFalse(activity.isFinishing());
        assertEquals("A", rows().get("q1"));
        assertTrue(notices.isEmpty());
    }

    @Test
    public void failedLoadShowsTheErrorViewWhoseTapRetries() throws Exception {
        BaseApplication.getInstance().setToken("expired");
        openFormal();
        // The error view shows the message plus a tap-to-retry line; tapping it with a valid token
        // loads six pages and shows the pager again.
        assertEquals("签名错误\n点击重试", errorView().getText().toString());
        BaseApplication.getInstance().setToken("tok-u1-3f9a");
        errorView().performClick();
        TestEnv.idleUntil(() -> pager.getAdapter().getCount() == 6);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals("1/6", text(R.id.txt_number));
    }

    @Test
    public void paperWithoutQuestionsToastsAndCloses() throws Exception {
        // Paper md2 loads with no questions, so the screen toasts and finishes without seeding any
        // rows.
        open("type", "formal", "modelid", "md2", "code", "P002", "title", "未更新的考试");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedCustomToast("该考试暂未更新考试题目,无法参与考试", android.R.id.message));
        assertTrue(rows().isEmpty());
    }

    @Test
    public void challengeSubmitSendsTemplateAndTimeUsedAndPassesIfpassToTheWebShell() throws Exception {
        // A challenge paper is opened by exam id and paper id; titles and its three pages come
        // from the server.
        open("type", "BWformal", "examid", "e1", "paperid", "p1");
        assertEquals("闯关竞赛", text(R.id.tv_title));
        assertEquals("安全知识闯关", text(R.id.txt_title));
        assertEquals("1/3", text(R.id.txt_number));
        assertTrue(stem(page(0)).startsWith("(单选题)发现火情"));
        tap(option(page(0), 0));
        tap(option(page(1), 1));
        View last = page(2);
        tap(option(last, 0));
        assertEquals("3/3", text(R.id.txt_number));
        // Thirty seconds pass before submitting, sent as answertime "30".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tap(last.findViewById(R.id.txt_submit));
        assertEquals("是否交卷？", answerDialog(AlertDialog.BUTTON_POSITIVE));
        TestEnv.idleUntil(activity::isFinishing);
        JsonObject req = sent.get("/sqApi/specialAnswer/receiveSpecailAnswer");
        assertEquals("T1", req.get("templatecode").getAsString());
        assertEquals("30", req.get("answertime").getAsString());
        assertEquals(3, req.getAsJsonArray("answerList").size());
        assertEquals(1, notices.size());
        assertEquals(5, notices.get(0).type);
        // The type-5 notice carries the pass flag, template code and exam id of the result.
        JsonObject result = new Gson().toJsonTree(notices.get(0).content).getAsJsonObject();
        assertEquals("1", result.get("ifpass").getAsString());
        assertEquals("T1", result.get("templatecode").getAsString());
        assertEquals("e1", result.get("examid").getAsString());
        assertTrue(rows().isEmpty());
    }
}
