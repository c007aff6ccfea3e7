/*
 * Holds one answer with its question id, type and score; the score is a double while the other
 * fields are strings.
 */
package com.demo.hdks.entity;

//本地保存并提交的一道题的作答
public class AnswerListObject {
    private String type, id, answer;
    /**
     * Defaults to 0.0 until setScore is called.
     */
    private double score;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
