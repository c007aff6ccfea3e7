/*
 * Parsed evaluation with getters only; star and createtime are strings and are passed on as
 * received.
 */
package com.demo.hdks.entity;

//一条评价
public class EvaluateObject {
    private String name, star, content, createtime;

    public String getName() {
        return name;
    }

    public String getStar() {
        return star;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }
}
