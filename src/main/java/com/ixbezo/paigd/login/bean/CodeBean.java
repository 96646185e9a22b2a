package com.ixbezo.paigd.login.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * An answer whose data is a plain string, such as the token a login hands back.
 */
public class CodeBean extends HttpBaseResponseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
