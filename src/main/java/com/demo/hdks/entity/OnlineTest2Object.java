/*
 * Parsed challenge paper: header fields as strings and a list of groups, each with a type name and
 * its questions. The question class reuses TestSubjectObject's fields unchanged, so code that
 * handles exam questions can also take challenge questions.
 */
package com.demo.hdks.entity;

import java.util.ArrayList;

//闯关试卷
public class OnlineTest2Object {
    private String templatecode, duration, name, num, title, ifLast;
    /**
     * Null if the parsed data has no lists.
     */
    private ArrayList<ListsBean> lists;

    public String getTemplatecode() {
        return templatecode;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public String getIfLast() {
        return ifLast;
    }

    public ArrayList<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String typename;
        private ArrayList<QuestionsBean> questions;

        public String getTypename() {
            return typename;
        }

        public ArrayList<QuestionsBean> getQuestions() {
            return questions;
        }

        //闯关竞赛的一道题，字段与正式考试的题相同
        public static class QuestionsBean extends TestSubjectObject {
        }
    }
}
