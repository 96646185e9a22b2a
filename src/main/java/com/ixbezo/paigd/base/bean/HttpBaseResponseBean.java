package com.ixbezo.paigd.base.bean;

/**
 * The envelope every answer carries: a code (200 on success) and a message.
 */
public class HttpBaseResponseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
