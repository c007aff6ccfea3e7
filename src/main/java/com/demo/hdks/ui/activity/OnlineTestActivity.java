/*
 * Runs a timed exam screen in one of two modes chosen by the "type" extra. In "formal" mode it
 * loads a paper with lineTest and joins its question categories into one list for
 * OnlineTestAdapter; in "BWformal" mode it loads with lineTest2 and shows the first list's
 * questions in OnlineTest2Adapter. getBundleExtras must fill the fields before processLogic,
 * because processLogic switches on type and passes the ids to the presenter. SQLiteUtils is
 * cleared on start and gets one row per question when the paper arrives; submitAnswer then reads
 * every row back as the answer list. Results come back through loadData and loadFail, keyed by
 * flag, and a CountDownTimer shows the time left and ends by asking to submit.
 */
package com.demo.hdks.ui.activity;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.demo.hdks.R;
import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.base.BaseMvpActivity;
import com.demo.hdks.entity.AnswerListObject;
import com.demo.hdks.entity.AnswerObject;
import com.demo.hdks.entity.AnswerSuccessObject;
import com.demo.hdks.entity.OnlineTest2Object;
import com.demo.hdks.entity.OnlineTestObject;
import com.demo.hdks.entity.RequestObject;
import com.demo.hdks.entity.TestSubjectObject;
import com.demo.hdks.listener.IRecyclerViewClickListener;
import com.demo.hdks.presenter.TestPresenter;
import com.demo.hdks.rx.Notice;
import com.demo.hdks.sql.SQLiteUtils;
import com.demo.hdks.ui.activity.test.TestMenuActivity;
import com.demo.hdks.ui.adapter.OnlineTest2Adapter;
import com.demo.hdks.ui.adapter.OnlineTestAdapter;
import com.demo.hdks.ui.view.ChooselDialog;
import com.demo.hdks.ui.view.ConfirmCancelDialog;
import com.demo.hdks.utils.CommonUtil;
import com.demo.hdks.utils.DateUtil;
import com.demo.hdks.utils.GsonTools;
import com.demo.hdks.view.ILoadView;

import java.util.ArrayList;

/**
 * 在线考试
 */
public class OnlineTestActivity extends BaseMvpActivity<TestPresenter> implements ILoadView {

    /**
     * These views are assigned by OnlineTestActivity_ViewBinding and are null before binding and
     * after unbind.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.txt_time)
    TextView timeTxt;
    @BindView(R.id.view_pager)
    ViewPager pagerView;

    @BindView(R.id.txt_title)
    TextView titleTxt;
    @BindView(R.id.txt_number)
    TextView numberTxt;
    /**
     * type must be set, since every switch on a null String throws NullPointerException; a value
     * other than "formal" or "BWformal" matches no case, so no paper is requested. modelid and
     * code are used only in formal mode.
     */
    private String type, modelid, code;
    /**
     * examid and paperid are used only in BWformal mode; templatecode is filled from the "test2"
     * response and sent back on submission.
     */
    private String title, examid, paperid, templatecode;
    /**
     * Both adapters always exist, but processLogic attaches only the one that matches type to the
     * pager.
     */
    private final OnlineTestAdapter adapter = new OnlineTestAdapter();
    private final OnlineTest2Adapter adapter2 = new OnlineTest2Adapter();
    /**
     * data is filled by the "test" response and data2 by "test2"; onPageSelected reads the size of
     * the list for the current mode.
     */
    private ArrayList<TestSubjectObject> data;
    private ArrayList<OnlineTest2Object.ListsBean.QuestionsBean> data2;
    private SQLiteUtils utils;
    /**
     * Kept from "test2" because the "answer2" branch copies its num, name, title, templatecode and
     * ifLast into the result it posts.
     */
    private OnlineTest2Object testObject;
    private CountDownTimer timer;
    /**
     * Elapsed answering time as a string, rewritten on every tick; it stays null if the duration
     * was empty and no timer started.
     */
    private String answertime;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_online_test);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Rows left from an earlier session are removed so that queryAllData at submit time
        // returns only this paper's questions.
        utils = new SQLiteUtils(this);
        if (utils.queryAllData().size() > 0) {
            utils.delete();
        }
        switch (type) {
            case "formal"://正式考试
                tvTitle.setText("正式考试");
                titleTxt.setText(title);
                pagerView.setAdapter(adapter);
                pagerView.setCurrentItem(0);
                // The result is handled in loadData under "test", and loadFail retries this same
                // call from its error view.
                mvpPresenter.lineTest(modelid, code);
                break;
            case "BWformal"://闯关竞赛
                tvTitle.setText("闯关竞赛");
                pagerView.setAdapter(adapter2);
                pagerView.setCurrentItem(0);
                mvpPresenter.lineTest2(examid, paperid);
                break;
        }
        // The loading view covers pagerView (see getLoadingTargetView) until the "test" or "test2"
        // branch calls hideLoading.
        showLoading();

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Each key is copied only when present, so a missing extra leaves its field null.
        if (extras.containsKey("type")) {
            type = extras.getString("type");
        }
        if (extras.containsKey("modelid")) {
            modelid = extras.getString("modelid");
        }
        if (extras.containsKey("code")) {
            code = extras.getString("code");
        }
        if (extras.containsKey("title")) {
            title = extras.getString("title");
        }
        if (extras.containsKey("examid")) {
            examid = extras.getString("examid");
        }
        if (extras.containsKey("paperid")) {
            paperid = extras.getString("paperid");
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (type) {
                    case "formal":
                        // Shows a one-based counter, e.g. position 2 in a list of 10 gives "3/10";
                        // this needs the paper to have loaded already.
                        numberTxt.setText((position + 1) + "/" + data.size());
                        break;
                    case "BWformal":
                        numberTxt.setText((position + 1) + "/" + data2.size());
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        switch (type) {
            case "formal":
                // Every adapter callback, whatever its model or flag, leads to the submit
                // confirmation.
                adapter.setOnItemListener(new IRecyclerViewClickListener() {
                    @Override
                    public void onClickListener(Object model, String flag) {
                        submitAnswer();
                    }
                });
                break;
            case "BWformal":
                adapter2.setOnItemListener(new IRecyclerViewClickListener() {
                    @Override
                    public void onClickListener(Object model, String flag) {
                        submitAnswer();
                    }
                });
                break;
        }
    }

    /**
     * Only shows a confirmation; the request is built and sent when the user confirms, so a cancel
     * sends nothing.
     */
    private void submitAnswer() {
        switch (type) {
            case "formal":
                new ConfirmCancelDialog(this, "是否交卷？", new IRecyclerViewClickListener() {
                    @Override
                    public void onClickListener(Object model, String flag) {
                        // Holds one row for every question seeded in loadData, answered or not, in
                        // the order they were added.
                        ArrayList<AnswerListObject> answerList = utils.queryAllData();
                        RequestObject object = new RequestObject();
                        object.setUserid(BaseApplication.getInstance().getUserId_2());
                        object.setCode(code);
                        object.setAnswerList(answerList);
                        LogUtils.e(GsonTools.createGsonString(answerList) + "\n" + answerList.size());
                        // Success comes back as "answer" in loadData; a failure with a flag other
                        // than "test" or "test2" reaches loadFail's last branch, which shows a
                        // toast and closes the dialog.
                        mvpPresenter.updateAnswer(CommonUtil.getRequest(object));
                        showDialogLoading();
                    }
                });
                break;
            case "BWformal":
                new ConfirmCancelDialog(this, "是否交卷？", new IRecyclerViewClickListener() {
                    @Override
                    public void onClickListener(Object model, String flag) {
                        ArrayList<AnswerListObject> answerList = utils.queryAllData();
                        RequestObject object = new RequestObject();
                        object.setUserid(BaseApplication.getInstance().getUserId_2());
                        object.setExamid(examid);
                        object.setPaperid(paperid);
                        object.setTemplatecode(templatecode);
                        // answertime carries the last elapsed-seconds value written by the timer
                        // tick.
                        object.setAnswertime(answertime);
                        object.setAnswerList(answerList);
                        LogUtils.e(GsonTools.createGsonString(answerList) + "\n" + answerList.size());
                        LogUtils.e(GsonTools.createGsonString(object));
                        mvpPresenter.updateSpecailAnswer(CommonUtil.getRequest(object));
                        showDialogLoading();
                    }
                });
                break;
        }


    }

    @Override
    public void loadData(Object object, String flag) {
        if (flag.equals("answer")) {
            showDialogDismiss();
            CommonUtil.toast("试卷提交成功");
            // Stored rows are cleared before closing so the next exam starts empty.
            utils.delete();
            finish();
            post(new Notice(7));
        } else if (flag.equals("answer2")) {
            showDialogDismiss();
            CommonUtil.toast("闯关成功");
            utils.delete();
            // ifpass comes from the server result and success is fixed at 1; the other fields come
            // from the stored testObject, so "test2" must have loaded before this branch runs.
            AnswerSuccessObject successObject = (AnswerSuccessObject) object;
            AnswerObject answerObject = new AnswerObject();
            answerObject.setNum(testObject.getNum());
            answerObject.setName(testObject.getName());
            answerObject.setTitle(testObject.getTitle());
            answerObject.setTemplatecode(testObject.getTemplatecode());
            answerObject.setIfLast(testObject.getIfLast());
            answerObject.setUserid(BaseApplication.getInstance().getUserId_2());
            answerObject.setExamid(examid);
            answerObject.setPaperid(paperid);
            answerObject.setIfpass(successObject.getIfpass());
            answerObject.setSuccess(1);

            post(new Notice(5, answerObject));
            finish();

        } else if (flag.equals("test")) {
            hideLoading();
            // This local variable hides the testObject field, which stays null in formal mode.
            OnlineTestObject testObject = (OnlineTestObject) object;
            LogUtils.e(GsonTools.createGsonString(testObject));

            // The timer starts before the question count is checked; if the paper is empty, finish
            // leads to onDestroy, which cancels it.
            startTimer(testObject.getDuration());
            // Categories are joined in a fixed order (single, multiple, image identification,
            // judge, completion, drawing, calculation, glossary, short answer, discuss, essay),
            // and that order sets the page order. Each getter must return a non-null list because
            // size() is called on it.
            data = new ArrayList<>();
            if (testObject.getQuestionsingle().size() > 0) {
                data.addAll(testObject.getQuestionsingle());
            }
            if (testObject.getQuestionmultiple().size() > 0) {
                data.addAll(testObject.getQuestionmultiple());
            }
            if (testObject.getQuestionidentifyimages().size() > 0) {
                data.addAll(testObject.getQuestionidentifyimages());
            }

            if (testObject.getQuestionjudge().size() > 0) {
                data.addAll(testObject.getQuestionjudge());
            }
            if (testObject.getQuestioncompletion().size() > 0) {
                data.addAll(testObject.getQuestioncompletion());
            }
            if (testObject.getQuestiondrawing().size() > 0) {
                data.addAll(testObject.getQuestiondrawing());
            }
            if (testObject.getQuestioncalculation().size() > 0) {
                data.addAll(testObject.getQuestioncalculation());
            }
            if (testObject.getQuestionglossary().size() > 0) {
                data.addAll(testObject.getQuestionglossary());
            }
            if (testObject.getQuestionshortanswer().size() > 0) {
                data.addAll(testObject.getQuestionshortanswer());
            }
            if (testObject.getQuestiondiscuss().size() > 0) {
                data.addAll(testObject.getQuestiondiscuss());
            }
            if (testObject.getQuestionessayquestion().size() > 0) {
                data.addAll(testObject.getQuestionessayquestion());
            }

            // The counter is set before the empty check, so an empty paper briefly shows "1/0"
            // before finishing.
            numberTxt.setText("1/" + data.size());
            adapter.setTextSize(1);
            if (data.size() == 0) {
                CommonUtil.toast("该考试暂未更新考试题目,无法参与考试");
                finish();
                return;
            } else {
                adapter.setData(data);
                for (int i = 0; i < data.size(); i++) {
                    TestSubjectObject subject = data.get(i);
                    // One row per question is seeded with its id, type and score, so questions
                    // left unanswered are still sent with the submission.
                    utils.add("", subject.getId(), subject.getType(), subject.getScore());
                }
            }

            adapter.notifyDataSetChanged();
        } else if (flag.equals("test2")) {
            hideLoading();
            testObject = (OnlineTest2Object) object;
            LogUtils.e(GsonTools.createGsonString(testObject));
            templatecode = testObject.getTemplatecode();
            startTimer(testObject.getDuration());
            titleTxt.setText(testObject.getName());
            data2 = new ArrayList<>();
            // Only the first entry of getLists() is used; an empty list throws
            // IndexOutOfBoundsException.
            data2.addAll(testObject.getLists().get(0).getQuestions());
            numberTxt.setText("1/" + data2.size());
            adapter2.setTextSize(1);
            if (data2.size() == 0) {
                CommonUtil.toast("该考试暂未更新考试题目,无法参与考试");
                finish();
                return;
            } else {
                adapter2.setData(data2, testObject.getLists().get(0).getTypename());
                for (int i = 0; i < data2.size(); i++) {
                    OnlineTest2Object.ListsBean.QuestionsBean question = data2.get(i);
                    utils.add("", question.getId(), question.getType(), question.getScore());
                }
            }

            adapter2.notifyDataSetChanged();
        }
    }


    /**
     * duration is in minutes, e.g. "90" gives 90 * 60 * 1000 = 5,400,000 ms with a tick each
     * second. A non-numeric value throws NumberFormatException, and the int product stays in range
     * only up to 35,791 minutes.
     */
    private void startTimer(String duration) {

        if (!TextUtils.isEmpty(duration)) {
            timer = new CountDownTimer(Integer.parseInt(duration) * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeTxt.setText(DateUtil.generateTime(millisUntilFinished));
                    // Elapsed time is the total minus the time left, e.g. 5,400,000 - 5,399,000 =
                    // 1,000 ms after the first tick. DateUtil then turns it into seconds for
                    // answertime.
                    long elapsed = Integer.parseInt(duration) * 60 * 1000 - millisUntilFinished;

                    answertime = String.valueOf(DateUtil.timeToSecond(DateUtil.getTime(elapsed)));

                }

                @Override
                public void onFinish() {
                    // Expiry opens the same confirmation as the back button, so the answers are
                    // only sent if the user confirms.
                    submitAnswer();
                }
            }.start();
        } else {
            // With no timer, answertime stays null and is sent that way.
            timeTxt.setText("暂未获取到时间");
        }
    }

    @Override
    public void loadFail(String msg, String flag) {
        if (flag.equals("test")) {
            // Paper load failures show a retry view that repeats the same request and shows
            // loading again.
            showError(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mvpPresenter.lineTest(modelid, code);
                    showLoading();
                }
            });
        } else if (flag.equals("test2")) {
            showError(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mvpPresenter.lineTest2(examid, paperid);
                    showLoading();
                }
            });
        } else {
            // Other flags, such as failed submissions, close the progress dialog opened in
            // submitAnswer.
            CommonUtil.toast(msg);
            showDialogDismiss();
        }

    }

    @OnClick({R.id.img_back, R.id.img_menu, R.id.img_font_size})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Back does not leave the exam; it asks whether to submit.
                submitAnswer();
                break;
            case R.id.img_font_size:
                ArrayList<String> list = new ArrayList<>();
                list.add("大");
                list.add("中");
                list.add("小");
                switch (type) {
                    case "formal":
                        new ChooselDialog(this, list, new IRecyclerViewClickListener() {
                            @Override
                            public void onClickListener(Object model, String flag) {
                                // model must be an Integer, or the cast throws ClassCastException;
                                // the value replaces the size set to 1 in loadData.
                                int value = (int) model;
                                adapter.setTextSize(value);
                                adapter.notifyDataSetChanged();

                            }
                        });
                        break;
                    case "BWformal":
                        new ChooselDialog(this, list, new IRecyclerViewClickListener() {
                            @Override
                            public void onClickListener(Object model, String flag) {
                                int value = (int) model;
                                adapter2.setTextSize(value);
                                adapter2.notifyDataSetChanged();

                            }
                        });
                        break;
                }

                break;
            case R.id.img_menu:
                readyGo(TestMenuActivity.class);
                break;
            default:
                break;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the default back handling from closing
            // the activity.
            submitAnswer();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and error views from the base class are placed over the pager.
        return pagerView;
    }

    @Override
    protected TestPresenter createPresenter() {
        return new TestPresenter(this);
    }

    private void openLock() {


        try {
            // 系统服务
            DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

            // 设备管理组件
            ComponentName componentName = new ComponentName(getApplication(), DeviceAdminReceiver.class);

            if (policyManager.isAdminActive(componentName)) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                startActivityForResult(intent, 0);
            }


            //设备所有者app
            if (policyManager.isDeviceOwnerApp(getPackageName())) {
                policyManager.setLockTaskPackages(componentName, new String[]{getPackageName()});
            }

            startLockTask();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops ticks from writing to views after destroy and keeps onFinish from
        // opening a dialog on a finished activity.
        if (timer != null) {
            timer.cancel();
        }

    }


}
