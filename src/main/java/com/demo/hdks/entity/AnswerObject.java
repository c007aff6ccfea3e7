/*
 * Holds a result with setters only. With private fields and no getters, its values can be read
 * back only by reflection-based code such as Gson.
 */
package com.demo.hdks.entity;

//闯关结果，交给网页
public class AnswerObject {
    private String num, name, title, templatecode, ifLast, userid, examid, paperid, ifpass;
    /**
     * An int, unlike ifpass, which is a String; defaults to 0 when never set.
     */
    private int success;

    public void setNum(String num) {
        this.num = num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTemplatecode(String templatecode) {
        this.templatecode = templatecode;
    }

    public void setIfLast(String ifLast) {
        this.ifLast = ifLast;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setExamid(String examid) {
        this.examid = examid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public void setIfpass(String ifpass) {
        this.ifpass = ifpass;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
