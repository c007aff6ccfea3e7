/*
 * Fetches test papers and submits answers using the same ILoadView callback scheme, each request
 * tagged so the view can tell which one finished. The two fetch methods build their RequestObject
 * here, add the current user id and pass it through CommonUtil.getRequest. The two submit methods
 * send the caller's RequestObject to ApiService as given, so the caller must fill in its fields.
 * The presenter keeps no state between calls.
 */
package com.demo.hdks.presenter;

import com.demo.hdks.base.BaseApplication;
import com.demo.hdks.base.BasePresenter;
import com.demo.hdks.entity.AnswerSuccessObject;
import com.demo.hdks.entity.OnlineTest2Object;
import com.demo.hdks.entity.OnlineTestObject;
import com.demo.hdks.entity.RequestObject;
import com.demo.hdks.rx.AppClient;
import com.demo.hdks.rx.ObserverCallBack;
import com.demo.hdks.utils.CommonUtil;
import com.demo.hdks.view.ILoadView;

public class TestPresenter extends BasePresenter<ILoadView> {
    public TestPresenter(ILoadView view) {
        super(view);
    }

    /**
     * Requests the questions for a paper: moduleId goes in modelid and paperCode in code; the view
     * gets an OnlineTestObject tagged "test".
     */
    public void lineTest(String moduleId, String paperCode) {
        RequestObject requestObject = new RequestObject();
        requestObject.setModelid(moduleId);
        requestObject.setCode(paperCode);
        requestObject.setUserid(BaseApplication.getInstance().getUserId_2());
        addSubscription(AppClient.getApiService().lineTest(CommonUtil.getRequest(requestObject))
                , new ObserverCallBack<OnlineTestObject>() {
                    @Override
                    protected void onSuccess(OnlineTestObject result) {
                        if (mvpView != null) {
                            mvpView.loadData(result, "test");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "test");
                        }
                    }
                });
    }

    public void updateAnswer(RequestObject requestObject) {
        // Sends the object without the CommonUtil.getRequest step used by the fetch methods; the
        // success payload is dropped and only the "answer" tag reaches the view.
        addSubscription(AppClient.getApiService().updateAnswer(requestObject),
                new ObserverCallBack<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                        if (mvpView != null) {
                            mvpView.loadData("", "answer");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "answer");
                        }
                    }
                });
    }

    /**
     * Loads a special test: paperId is sent as id and itemId as paperid, exactly as passed; the
     * view gets an OnlineTest2Object tagged "test2".
     */
    public void lineTest2(String paperId, String itemId) {
        RequestObject requestObject = new RequestObject();
        requestObject.setId(paperId);
        requestObject.setPaperid(itemId);
        requestObject.setUserid(BaseApplication.getInstance().getUserId_2());
        addSubscription(AppClient.getApiService().lineTest2(CommonUtil.getRequest(requestObject))
                , new ObserverCallBack<OnlineTest2Object>() {
                    @Override
                    protected void onSuccess(OnlineTest2Object result) {
                        if (mvpView != null) {
                            mvpView.loadData(result, "test2");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "test2");
                        }
                    }
                });
    }

    /**
     * Unlike updateAnswer, the success payload is kept and forwarded as an AnswerSuccessObject
     * tagged "answer2".
     */
    public void updateSpecailAnswer(RequestObject requestObject) {
        addSubscription(AppClient.getApiService().updateSpecailAnswer(requestObject),
                new ObserverCallBack<AnswerSuccessObject>() {
                    @Override
                    protected void onSuccess(AnswerSuccessObject result) {
                        if (mvpView != null) {
                            mvpView.loadData(result, "answer2");
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        if (mvpView != null) {
                            mvpView.loadFail(message, "answer2");
                        }
                    }
                });
    }
}
