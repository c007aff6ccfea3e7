/*
 * Mutable option row with getters and setters for id, text, answer and type. Its check flag starts
 * false, and its score can be set but has no getter here.
 */
package com.demo.hdks.entity;

//一道题的一个选项及其勾选状态
public class TestCheckObject {
    private String id, option, answer, score, type;
    /**
     * Starts false, so every option begins unticked.
     */
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
