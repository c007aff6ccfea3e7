/*
 * Has a getter only; ifpass is filled by deserialization or stays null.
 */
package com.demo.hdks.entity;

//闯关提交结果，"1" 为通过
public class AnswerSuccessObject {
    private String ifpass;

    public String getIfpass() {
        return ifpass;
    }
}
