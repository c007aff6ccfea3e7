package com.demo.hdks.entity;

import java.util.ArrayList;

//闯关试卷
public class OnlineTest2Object {
    private String templatecode, duration, name, num, title, ifLast;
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

        public static class QuestionsBean {
            private String id, type, score, stem, optiona, optionb, optionc, optiond, optione, optionf;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getScore() {
                return score;
            }

            public String getStem() {
                return stem;
            }

            public String getOptiona() {
                return optiona;
            }

            public String getOptionb() {
                return optionb;
            }

            public String getOptionc() {
                return optionc;
            }

            public String getOptiond() {
                return optiond;
            }

            public String getOptione() {
                return optione;
            }

            public String getOptionf() {
                return optionf;
            }
        }
    }
}
