/*
 * Holds the rating as strings plus the list of single evaluations; only the list has a setter, so
 * it can be replaced or filled after parsing.
 */
package com.demo.hdks.entity;

import java.util.ArrayList;

//课程评价：平均星级、条数和评价列表
public class ClassEvaluateObject {
    private String star, total;
    private ArrayList<EvaluateObject> cms;

    public String getStar() {
        return star;
    }

    public String getTotal() {
        return total;
    }

    public ArrayList<EvaluateObject> getCms() {
        return cms;
    }

    public void setCms(ArrayList<EvaluateObject> cms) {
        this.cms = cms;
    }
}
