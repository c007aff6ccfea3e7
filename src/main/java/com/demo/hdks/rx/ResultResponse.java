/*
 * Generic reply envelope filled by the JSON converter; T is the type of data.
 */
package com.demo.hdks.rx;

//服务器返回的统一格式：code 为 200 表示成功，data 为数据，message 为提示
public class ResultResponse<T> {
    public static final int SUCCESS = 200;

    /**
     * Defaults to 0 if missing from the body, which does not equal SUCCESS.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
