/*
 * Holds one test paper as read-only data: four strings, code, duration, total and type, plus
 * eleven lists of TestSubjectObject, one per question kind. The class has no setters and declares
 * no constructor, so none of its own code assigns a field. Any list that was never filled stays
 * null, so callers must null-check it before iterating.
 */
package com.demo.hdks.entity;

import java.util.ArrayList;

//在线考核实体类
public class OnlineTestObject {
    /**
     * duration and total are kept as text, so a caller that needs numbers must parse them and
     * handle null or non-numeric values.
     */
    private String code, duration, total, type;
    /**
     * Each getter returns the list field itself, not a copy, so a caller that changes a returned
     * list also changes this object.
     */
    private ArrayList<TestSubjectObject> questioncalculation, questioncompletion, questiondiscuss,
            questiondrawing, questionessayquestion, questionglossary, questionidentifyimages,
            questionjudge, questionmultiple, questionshortanswer, questionsingle;

    public ArrayList<TestSubjectObject> getQuestionessayquestion() {
        return questionessayquestion;
    }

    public ArrayList<TestSubjectObject> getQuestionglossary() {
        return questionglossary;
    }

    public ArrayList<TestSubjectObject> getQuestionidentifyimages() {
        return questionidentifyimages;
    }

    public ArrayList<TestSubjectObject> getQuestionjudge() {
        return questionjudge;
    }

    public ArrayList<TestSubjectObject> getQuestioncompletion() {
        return questioncompletion;
    }

    public ArrayList<TestSubjectObject> getQuestiondrawing() {
        return questiondrawing;
    }

    public ArrayList<TestSubjectObject> getQuestioncalculation() {
        return questioncalculation;
    }

    public ArrayList<TestSubjectObject> getQuestionshortanswer() {
        return questionshortanswer;
    }

    public ArrayList<TestSubjectObject> getQuestiondiscuss() {
        return questiondiscuss;
    }

    public ArrayList<TestSubjectObject> getQuestionmultiple() {
        return questionmultiple;
    }

    public String getDuration() {
        return duration;
    }

    public String getTotal() {
        return total;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public ArrayList<TestSubjectObject> getQuestionsingle() {
        return questionsingle;
    }
}
