/*
 * Collects request parameters as private String fields plus one list. Every field has a setter and
 * none has a getter, so the values can be read back only by code that walks the fields directly,
 * such as a field-based JSON serialiser. One class serves several requests, and any field a
 * request does not set stays null.
 */
package com.demo.hdks.entity;

import java.util.ArrayList;

//请求对接服务器的参数实体类
public class RequestObject {
    /**
     * Every parameter, numbers such as page and pagesize included, is a String, so callers format
     * values before setting them.
     */
    private String accountid, code, userid, pushid;//接口必传
    public void setFile(String file) {
        this.file = file;
    }

    public void setCouremenuid(String couremenuid) {
        this.couremenuid = couremenuid;
    }

    public void setTotalduration(String totalduration) {
        this.totalduration = totalduration;
    }

    public void setViewduration(String viewduration) {
        this.viewduration = viewduration;
    }

    private String star, id, courseid, paperid, examid;//自定义必传
    /**
     * Durations are plain strings, and this class checks neither their unit nor their format.
     */
    private String viewduration, totalduration,couremenuid,file;//提交视频观看时长
    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    private String templatecode, answertime, object, modelid;//查询消息通知，模版答案提交接口
    /**
     * setAnswerList keeps the caller's list itself, so later changes to that list show up in this
     * request.
     */
    private ArrayList<AnswerListObject> answerList;//模版答案提交接口
    private String menuid,content;//心得评论,发布评论
    private String page, pagesize;//后台默认的

    public void setAnswerList(ArrayList<AnswerListObject> answerList) {
        this.answerList = answerList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuid(String menuid) {
        this.menuid = menuid;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    /**
     * sign is only stored here, and nothing in this class derives it from the other fields.
     */
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public void setTemplatecode(String templatecode) {
        this.templatecode = templatecode;
    }

    /**
     * answertime is stored as given, with no time format enforced.
     */
    public void setAnswertime(String answertime) {
        this.answertime = answertime;
    }
}
