/*
 * Drives the course screens for one ILoadView. Each request method builds a RequestObject carrying
 * the current user id from BaseApplication, passes it through CommonUtil.getRequest to the
 * matching AppClient ApiService call, and registers the stream with addSubscription. Results and
 * errors return through loadData and loadFail with a tag string telling the view which request
 * finished. Only the evaluation list keeps state between calls: the page counter and the
 * accumulated entries persist, so classEvaluate(String) should start a sequence before
 * moreClassEvaluate continues it.
 */
package com.demo.hdks.presenter;

import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.base.BasePresenter;
import com.demo.hdks.entity.CatalogueMuneObject;
import com.demo.hdks.entity.ClassEvaluateObject;
import com.demo.hdks.entity.ClassIntroObject;
import com.demo.hdks.entity.EvaluateObject;
import com.demo.hdks.entity.RequestObject;
import com.demo.hdks.rx.AppClient;
import com.demo.hdks.rx.ObserverCallBack;
import com.demo.hdks.utils.CommonUtil;
import com.demo.hdks.view.ILoadView;

import java.util.ArrayList;

public class LearnPresenter extends BasePresenter<ILoadView> {
    /**
     * Accumulates evaluation entries across pages; the same list instance is handed to the view on
     * each success, so the view sees all pages loaded so far.
     */
    private ArrayList<EvaluateObject> evaluateObjects = new ArrayList<>();
    /**
     * Page size sent with each evaluation request, converted to a string.
     */
    private int PAGESIZE = 10;
    /**
     * Last evaluation page requested; it starts at 0, is set to 1 by classEvaluate(String) and is
     * incremented by moreClassEvaluate.
     */
    private int page = 0;

    public LearnPresenter(ILoadView view) {
        super(view);
    }

    /**
     * Loads the course introduction for the given course id; the view gets a ClassIntroObject
     * tagged "intro".
     */
    public void classIntro(String id) {
        RequestObject requestObject = new RequestObject();
        requestObject.setId(id);
        requestObject.setUserid(BaseApplication.getInstance().getUserId_2());
        addSubscription(AppClient.getApiService().classIntro(CommonUtil.getRequest(requestObject))
                , new ObserverCallBack<ClassIntroObject>() {
                    @Override
                    protected void onSuccess(ClassIntroObject result) {
                        if (mvpView != null) {
                            mvpView.loadData(result, "intro");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "intro");
                        }
                    }
                });
    }

    public void classEvaluate(String id) {
        // Resets the counter so that a following moreClassEvaluate asks for page 2.
        page = 1;
        classEvaluate(1, id);
    }

    /**
     * The page parameter shadows the field and is final so the success callback can tell whether
     * this response is page 1 and must replace the list.
     */
    public void classEvaluate(final int page, String id) {
        RequestObject requestObject = new RequestObject();
        requestObject.setId(id);
        requestObject.setUserid(BaseApplication.getInstance().getUserId_2());
        requestObject.setPage(page + "");
        requestObject.setPagesize(PAGESIZE + "");
        addSubscription(AppClient.getApiService().classEvaluate(CommonUtil.getRequest(requestObject))
                , new ObserverCallBack<ClassEvaluateObject>() {
                    @Override
                    protected void onSuccess(ClassEvaluateObject result) {
                        // the first page replaces the accumulated list, later pages append to it
                        if (page == 1) {
                            evaluateObjects.clear();
                        }
                        // Example: page 1 returns 10 entries and the list holds 10; page 2 returns
                        // 4, the list holds 14, and the view receives all 14 through result.
                        evaluateObjects.addAll(result.getCms());
                        // Swaps the response's own list for the accumulated one, so
                        // result.getCms() no longer holds only this page.
                        result.setCms(evaluateObjects);
                        if (mvpView != null) {
                            // Evaluation and catalogue results share the empty tag, so the view
                            // tells them apart by the result's type.
                            mvpView.loadData(result, "");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "");
                        }
                    }
                });
    }

    public void moreClassEvaluate(String id) {
        // Example: after classEvaluate(id) the field is 1, so this call requests page 2 and leaves
        // the field at 2; called first from the initial 0 it requests page 1, which clears the
        // list.
        page = page + 1;
        classEvaluate(page, id);
    }

    /**
     * Loads the course's menu entries as a list of CatalogueMuneObject, reported with the empty
     * tag.
     */
    public void classCatalogue(String id) {
        RequestObject requestObject = new RequestObject();
        requestObject.setId(id);
        requestObject.setUserid(BaseApplication.getInstance().getUserId_2());
        addSubscription(AppClient.getApiService().classCatalogue(CommonUtil.getRequest(requestObject)),
                new ObserverCallBack<ArrayList<CatalogueMuneObject>>() {
                    @Override
                    protected void onSuccess(ArrayList<CatalogueMuneObject> result) {
                        if (mvpView != null) {
                            mvpView.loadData(result, "");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "");
                        }
                    }
                });
    }

    /**
     * Collect requests send courseid and accountid rather than id and userid; on success the view
     * gets an empty string as data.
     */
    public void cancelCollect(String id) {
        RequestObject requestObject = new RequestObject();
        requestObject.setCourseid(id);
        requestObject.setAccountid(BaseApplication.getInstance().getUserId_2());
        addSubscription(AppClient.getApiService().cancelCollect(CommonUtil.getRequest(requestObject))
                , new ObserverCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        if (mvpView != null) {
                            mvpView.loadData("", "cancel");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "cancel");
                        }
                    }
                });
    }

    /**
     * The caller's type is echoed back as the tag on both success and failure, letting the view
     * route the outcome.
     */
    public void addCollect(String id, final String type) {
        RequestObject requestObject = new RequestObject();
        requestObject.setCourseid(id);
        requestObject.setAccountid(BaseApplication.getInstance().getUserId_2());
        addSubscription(AppClient.getApiService().addCollect(CommonUtil.getRequest(requestObject))
                , new ObserverCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        if (mvpView != null) {
                            mvpView.loadData("", type);
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, type);
                        }
                    }
                });
    }

    /**
     * The rating goes out as the float's string form, e.g. 4.5f becomes "4.5" and 4f becomes
     * "4.0".
     */
    public void addEvaluate(String id, float starNum, String content) {
        RequestObject requestObject = new RequestObject();
        requestObject.setCourseid(id);
        requestObject.setAccountid(BaseApplication.getInstance().getUserId_2());
        requestObject.setContent(content);
        requestObject.setStar(starNum + "");
        addSubscription(AppClient.getApiService().addEvaluate(CommonUtil.getRequest(requestObject))
                , new ObserverCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        if (mvpView != null) {
                            mvpView.loadData("", "add");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "add");
                        }
                    }
                });
    }

    /**
     * Reports watch progress for one menu entry of a course: duration goes in totalduration and
     * currentPosition in viewduration, both as decimal strings of the long values in whatever unit
     * the caller passes.
     */
    public void updateVideo(String menuId, String courseId, long currentPosition, long duration) {
        RequestObject requestObject = new RequestObject();
        requestObject.setCourseid(courseId);
        requestObject.setAccountid(BaseApplication.getInstance().getUserId_2());
        requestObject.setCouremenuid(menuId);
        requestObject.setTotalduration(duration + "");
        requestObject.setViewduration(currentPosition + "");
        addSubscription(AppClient.getApiService().updateVideo(CommonUtil.getRequest(requestObject))
                , new ObserverCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        if (mvpView != null) {
                            mvpView.loadData("", "update");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "update");
                        }
                    }
                });
    }
}
