/*
 * Plain event passed on RxBus; the one-argument constructor leaves content null.
 */
package com.demo.hdks.rx;

//RxBus 传递的通知：type 区分事件，content 为携带的数据
public class Notice {
    public int type;
    public Object content;

    public Notice(int type) {
        this.type = type;
    }

    public Notice(int type, Object content) {
        this.type = type;
        this.content = content;
    }
}
