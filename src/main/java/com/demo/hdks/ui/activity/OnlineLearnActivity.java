/*
 * Plays one course chapter's courseware while showing the course's intro, catalogue and evaluation
 * tabs. processLogic sets up the player and the tab pager, then asks LearnPresenter for the intro.
 * Results come back through loadData keyed by a type string, and chapter changes arrive as bus
 * notices in dealRxbus. Both paths pass a main URL and an attachment URL to open, which picks the
 * file to play and the PDF; playVideo then loads the player and may show a timed bar offering to
 * resume from the saved position. Leaving the screen reports the playback position through
 * updateVideo, which sends the pid and id assigned just before it.
 */
package com.demo.hdks.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.demo.hdks.R;
import com.demo.hdks.base.BaseFragment;
import com.demo.hdks.base.BaseMvpActivity;
import com.demo.hdks.entity.CatalogueIntroObject;
import com.demo.hdks.entity.ClassCourseObject;
import com.demo.hdks.entity.ClassInfoObject;
import com.demo.hdks.entity.ClassIntroObject;
import com.demo.hdks.listener.IRecyclerViewClickListener;
import com.demo.hdks.presenter.LearnPresenter;
import com.demo.hdks.rx.Notice;
import com.demo.hdks.ui.adapter.TabViewPagerAdapter;
import com.demo.hdks.ui.fragment.CatalogueFragment;
import com.demo.hdks.ui.fragment.ClassIntroFragment;
import com.demo.hdks.ui.fragment.EvaluateFragment;
import com.demo.hdks.ui.view.ConfirmCancelDialog;
import com.demo.hdks.utils.CommonUtil;
import com.demo.hdks.utils.GsonTools;
import com.demo.hdks.utils.file.FileDisplayActivity;
import com.demo.hdks.view.ILoadView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;

public class OnlineLearnActivity extends BaseMvpActivity<LearnPresenter> implements ILoadView {
    public TabLayout tab;
    ViewPager pagerView;
    /**
     * Course id read from the launch extras; it goes to the presenter, the tab fragments and the
     * practice test screen.
     */
    private String menuid;
    StandardGSYVideoPlayer video;
    private OrientationUtils orientationUtils;
    RadioButton collectView;
    private ClassIntroObject introObject;
    /**
     * Chapter last picked in the catalogue (notice type 2); when set it takes precedence over
     * firstObject for progress reporting and the practice test.
     */
    private CatalogueIntroObject nowObject;
    /**
     * Catalogue's first chapter (notice type 6), the fallback when no chapter has been picked.
     */
    private CatalogueIntroObject firstObject;
    /**
     * Becomes true in onPrepared and is never reset here; it gates the release in onDestroy,
     * rotation handling and the fallback progress report.
     */
    private boolean isPlay;
    private boolean isPause;
    private TabViewPagerAdapter adapter;
    private ClassCourseObject courseR;
    /**
     * PDF path relative to the courseware host; empty when the current chapter has none.
     */
    private String pdfUrl;
    LinearLayout layout;
    /**
     * Saved position in whole seconds, kept as a string; empty means no resume offer, so the bar
     * stays hidden.
     */
    private String viewDuration = "";
    /**
     * pid and id are what updateVideo sends; every caller assigns both right before calling it.
     */
    private String pid;
    private String id;
    private long currentDuration;
    private long duration;
    private CountDownTimer jumpTimer;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_online_learn);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The player and its orientation helper must exist before any result can reach open or the
        // lifecycle handlers.
        initGSYVideo();
        adapter = new TabViewPagerAdapter(getSupportFragmentManager());
        tab.setupWithViewPager(pagerView);
        pagerView.setAdapter(adapter);
        // The reply arrives in loadData with type "intro", or in loadFail, which closes the screen
        // for that type.
        mvpPresenter.classIntro(menuid);
        showLoading();
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        if (extras.containsKey("menuid")) {
            menuid = extras.getString("menuid");
        }
    }

    @Override
    public void loadData(Object object, String type) {
        // Each branch matches a type string the presenter reports; any other type is ignored.
        if (type.equals("intro")) {
            hideLoading();
            introObject = (ClassIntroObject) object;
            ClassInfoObject info = introObject.getIntroduce();
            courseR = introObject.getCourseR();
            initData();
            collectView.setChecked(info.isCollect());
            // Resume is offered only for a partly watched course: "45%" keeps the saved
            // viewduration, while "0%" and "100%" clear it so the bar is not shown.
            if (!(courseR.getPercent().equals("100%")) & !(courseR.getPercent().equals("0%"))) {
                viewDuration = courseR.getViewduration();
            } else {
                viewDuration = "";
            }
            open(courseR.getMainfileurl(), courseR.getAttfileurl(), courseR.getImg());
        } else if (type.equals("add")) {
            showDialogDismiss();
            introObject.getIntroduce().setCollect(true);
            collectView.setChecked(true);
            CommonUtil.toast("添加收藏成功");
        } else if (type.equals("cancel")) {
            showDialogDismiss();
            introObject.getIntroduce().setCollect(false);
            collectView.setChecked(false);
            CommonUtil.toast("取消收藏成功");
        } else if (type.equals("update")) {
            // Progress upload finished; notice 4 is posted on the bus.
            post(new Notice(4));
        }

    }


    /**
     * Chooses the file to play and the PDF from a main and an attachment path, both relative to
     * the courseware host. A path counts as PDF or MP3 by a contains check on the lowercase or
     * uppercase extension only. An MP3 still goes to the player, with an extra toast.
     */
    private void open(String mainfileurl, String attfileurl, String img) {

        // With both paths set, the attachment is checked last and decides pdfUrl: main "a.mp4"
        // with attachment "b.pdf" plays a.mp4 and keeps b.pdf for the PDF button, while a non-PDF
        // attachment becomes the file to play.
        if (!CommonUtil.isEmpty(mainfileurl) & !CommonUtil.isEmpty(attfileurl)) {
            if (mainfileurl.contains(".PDF") || mainfileurl.contains(".pdf")) {
                pdfUrl = mainfileurl;
                mainfileurl = "";
            } else {
                pdfUrl = "";
                if (mainfileurl.contains(".mp3") || mainfileurl.contains(".MP3")) {
                    CommonUtil.toast("该课件为音频");
                }
            }
            if (attfileurl.contains(".PDF") || attfileurl.contains(".pdf")) {
                pdfUrl = attfileurl;
            } else {
                pdfUrl = "";
                if (attfileurl.contains(".mp3") || attfileurl.contains(".MP3")) {
                    CommonUtil.toast("该课件为音频");
                }
                mainfileurl = attfileurl;
            }

        } else if (!CommonUtil.isEmpty(mainfileurl) & CommonUtil.isEmpty(attfileurl)) {
            if (mainfileurl.contains(".PDF") || mainfileurl.contains(".pdf")) {
                pdfUrl = mainfileurl;
                mainfileurl = "";
                // Only a PDF exists, so a dialog offers to open it; a true result from urlVerify
                // is treated as an invalid address and only toasts.
                new ConfirmCancelDialog(this, "当前章节没有视频课件，但是有pdf课件，是否前往查看？", new IRecyclerViewClickListener() {
                    @Override
                    public void onClickListener(Object object, String type) {
                        if (CommonUtil.urlVerify("http://courseware.example/" + pdfUrl)) {
                            CommonUtil.toast("pdf地址无效，无法查看");
                        } else {
                            FileDisplayActivity.show(OnlineLearnActivity.this, "http://courseware.example/" + pdfUrl);
                        }
                    }
                });
            } else {
                pdfUrl = "";
                if (mainfileurl.contains(".mp3") || mainfileurl.contains(".MP3")) {
                    CommonUtil.toast("该课件为音频");
                }
            }
        } else if (CommonUtil.isEmpty(mainfileurl) & !CommonUtil.isEmpty(attfileurl)) {
            if (attfileurl.contains(".PDF") || attfileurl.contains(".pdf")) {
                pdfUrl = attfileurl;
                mainfileurl = "";
                // Same offer when the only file is a PDF attachment.
                new ConfirmCancelDialog(this, "当前章节没有视频课件，但是有pdf课件，是否前往查看？", new IRecyclerViewClickListener() {
                    @Override
                    public void onClickListener(Object object, String type) {
                        if (CommonUtil.urlVerify("http://courseware.example/" + pdfUrl)) {
                            CommonUtil.toast("pdf地址无效，无法查看");
                        } else {
                            FileDisplayActivity.show(OnlineLearnActivity.this, "http://courseware.example/" + pdfUrl);
                        }
                    }
                });
            } else {
                pdfUrl = "";
                if (attfileurl.contains(".mp3") || attfileurl.contains(".MP3")) {
                    CommonUtil.toast("该课件为音频");
                }
                mainfileurl = attfileurl;
            }
        } else {
            // Neither path is set, so playVideo gets an empty path and shows its empty-video
            // toast.
            mainfileurl = "";
        }
        playVideo(mainfileurl, img);
    }

    /**
     * Loads the thumbnail with Glide and sets the URL with caching on; the resume bar is shown
     * only when viewDuration is non-empty, and the txt_jump and img_close handlers in onClick
     * start playback with their chosen seek.
     */
    private void playVideo(String mainfileurl, String img) {
        if (CommonUtil.isEmpty(mainfileurl)) {
            CommonUtil.toast("视频为空，无法播放");
        }
        ImageView thumb = new ImageView(this);
        Glide.with(this).load("http://courseware.example/" + img).into(thumb);
        video.setUp("http://courseware.example/" + mainfileurl, true, "");
        video.setThumbImageView(thumb);
        if (!CommonUtil.isEmpty(viewDuration)) {
            layout.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    private void startTimer() {
        // Runs 5000 ms with 1000 ms ticks, and only onFinish acts. The previous chapter's timer is
        // cancelled first, so the bar always gets its full five seconds.
        if (jumpTimer != null) {
            jumpTimer.cancel();
        }
        jumpTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                layout.setVisibility(View.GONE);
            }
        }.start();
    }

    @Override
    public void loadFail(String message, String type) {
        // A failed intro leaves nothing to show, so the screen closes; other failures only close
        // the progress dialog.
        if (type.equals("intro")) {
            finish();
            CommonUtil.toast(message);
        } else {
            showDialogDismiss();
            CommonUtil.toast(message);
        }


    }


    /**
     * Builds the three tabs in the same order as the titles. One Bundle instance is handed to all
     * three fragments and is still being filled after each setArguments call.
     */
    private void initData() {
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("课程介绍");
        titleList.add("目录");
        titleList.add("评价");
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        ClassIntroFragment introFragment = new ClassIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", introObject.getIntroduce());
        introFragment.setArguments(bundle);
        fragments.add(introFragment);
        CatalogueFragment catalogueFragment = new CatalogueFragment();
        bundle.putString("menuid", menuid);
        bundle.putString("accountid", courseR.getCourseid());
        catalogueFragment.setArguments(bundle);
        fragments.add(catalogueFragment);
        EvaluateFragment evaluateFragment = new EvaluateFragment();
        bundle.putString("id", menuid);
        evaluateFragment.setArguments(bundle);
        fragments.add(evaluateFragment);
        // The adapter gets fresh lists each time an intro arrives, and the pager returns to the
        // first tab.
        adapter.initData(titleList, fragments);
        adapter.notifyDataSetChanged();
        pagerView.setCurrentItem(0);
    }

    // 页面销毁前的收尾工作
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only if a video ever prepared.
        if (isPlay) {
            video.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    protected boolean isBindRxBusHere() {
        return true;
    }

    /**
     * Bound to a click on the video view itself.
     */
    public void onClick() {
        CommonUtil.toast("nihao");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only when the inline player is current, that is, outside window fullscreen.
        if (keyCode == KeyEvent.KEYCODE_BACK && video.getCurrentPlayer() == video) {

            // Reports progress for the picked chapter, or for the first chapter if something
            // played, then closes and posts notice 8.
            if (nowObject != null) {
                pid = nowObject.getPid();
                id = nowObject.getId();
                updateVideo();
            } else if (firstObject != null & isPlay) {
                pid = firstObject.getPid();
                id = firstObject.getId();
                updateVideo();
            }
            finish();
            post(new Notice(8));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        video.getCurrentPlayer().onVideoPause();
        super.onPause();
        // Read by onConfigurationChanged so rotation is ignored while paused.
        isPause = true;
    }

    @Override
    protected void onResume() {
        video.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            // Rotation reaches the player only after a video prepared and while the screen is in
            // the foreground.
            video.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * Orientation starts disabled and is enabled in onPrepared; locking the player disables it
     * until unlocked. The fullscreen button rotates through the helper before entering window
     * fullscreen, and the player's own back button is hidden so the screen's back handling
     * applies.
     */
    private void initGSYVideo() {
        orientationUtils = new OrientationUtils(this, video);
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true).setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        if (orientationUtils != null) {
                            //配合onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                }).build(video);
        video.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                video.startWindowFullscreen(OnlineLearnActivity.this, true, true);
            }
        });
        video.getBackButton().setVisibility(View.GONE);
    }

    @Override
    protected LearnPresenter createPresenter() {
        return new LearnPresenter(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return pagerView;
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // When the player was in window fullscreen, this call leaves fullscreen and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }


    /**
     * Click handler for the buttons bound in OnlineLearnActivity_ViewBinding, told apart by view
     * id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // Same progress report and exit as the back key in onKeyDown.
                if (nowObject != null) {
                    pid = nowObject.getPid();
                    id = nowObject.getId();
                    updateVideo();
                } else if (firstObject != null & isPlay) {
                    pid = firstObject.getPid();
                    id = firstObject.getId();
                    updateVideo();
                }
                finish();
                post(new Notice(8));
                break;
            case R.id.img_pdf:
                openPdf();
                break;
            // Opens the practice test for the picked chapter, else for the first one.
            case R.id.txt_mnks:
                Bundle bundle = new Bundle();
                bundle.putString("menuid", menuid);
                if (nowObject != null) {
                    bundle.putParcelable("data", nowObject);
                    readyGo(ImitateTestActivity.class, bundle);
                } else if (firstObject != null) {
                    bundle.putParcelable("data", firstObject);
                    readyGo(ImitateTestActivity.class, bundle);
                } else {
                    CommonUtil.toast("该课程下没有分类，无法参加考试");
                }
                break;
            case R.id.view_collect:
                // The request type follows the current flag; loadData flips it when the reply
                // arrives, and the loading dialog stays up until then.
                if (introObject.getIntroduce().isCollect()) {
                    mvpPresenter.addCollect(menuid, "cancel");
                } else {
                    mvpPresenter.addCollect(menuid, "add");
                }
                showDialogLoading();
                break;
            case R.id.txt_jump:
                layout.setVisibility(View.GONE);
                // viewDuration is in seconds and the seek in milliseconds: "120" gives 120000.
                video.setSeekOnStart(Long.parseLong(viewDuration) * 1000);
                video.startPlayLogic();
                break;
            case R.id.img_close:
                layout.setVisibility(View.GONE);
                // Declining the resume restarts from the beginning.
                video.setSeekOnStart(0);
                video.startPlayLogic();
                break;
        }
    }

    /**
     * Checks in order an empty path, a true urlVerify result, then the PDF extension; only a path
     * passing all three opens the viewer.
     */
    private void openPdf() {
        if (CommonUtil.isEmpty(pdfUrl)) {
            CommonUtil.toast("pdf地址为空，无法查看");
        } else if (CommonUtil.urlVerify("http://courseware.example/" + pdfUrl)) {
            CommonUtil.toast("pdf地址无效，无法查看");
        } else {
            if (pdfUrl.contains(".pdf") || pdfUrl.contains(".PDF")) {
                FileDisplayActivity.show(this, "http://courseware.example/" + pdfUrl);
            } else {
                CommonUtil.toast("pdf地址格式错误，无法查看");
            }
        }
    }


    /**
     * Reads the shared player manager's position and length in milliseconds and sends them in
     * whole seconds, e.g. 95300 of 600000 ms becomes 95 and 600. Nothing is sent while either
     * value is 0, such as before anything played.
     */
    private void updateVideo() {
        currentDuration = GSYVideoManager.instance().getCurrentPosition();
        duration = GSYVideoManager.instance().getDuration();
        if (currentDuration != 0 & duration != 0) {
            mvpPresenter.updateVideo(pid, id, currentDuration / 1000, duration / 1000);
        }
    }


    @Override
    protected void dealRxbus(Notice notice) {
        super.dealRxbus(notice);
        // Notice 6 carries the catalogue's first chapter; it is only stored.
        if (notice.type == 6) {
            firstObject = (CatalogueIntroObject) notice.content;
            Log.i("data", "first         " + GsonTools.createGsonString(firstObject));
        }
        // Notice 2 is a chapter pick: resume is decided from its percent the same way as for the
        // intro, and its files replace the player's source.
        if (notice.type == 2) {
            nowObject = (CatalogueIntroObject) notice.content;
            Log.i("data", "now         " + GsonTools.createGsonString(nowObject));
            if (!(nowObject.getPercent().equals("100%")) & !(nowObject.getPercent().equals("0%"))) {
                viewDuration = nowObject.getViewduration();
            } else {
                viewDuration = "";
            }
            open(nowObject.getMainfileurl(), nowObject.getAttfileurl(), nowObject.getListimg());
        }
        // Notice 3 carries a chapter whose ids are paired with the player's position at the moment
        // the notice is handled.
        if (notice.type == 3) {
            CatalogueIntroObject lastObject = (CatalogueIntroObject) notice.content;
            Log.i("data", "last         " + GsonTools.createGsonString(lastObject));
            if (lastObject != null) {
                pid = lastObject.getPid();
                id = lastObject.getId();
                updateVideo();
            }
        }
    }

}
