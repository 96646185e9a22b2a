/*
 * Wraps the server's list of roles. Each entry holds a numeric id, a display name and an image
 * reference, all read through getters.
 */
package com.ixbezo.paigd.login.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The roles a new user can pick.
 */
public class RolesBean extends HttpBaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Numeric, unlike the text ids in ReceiverBean.
         */
        private int id;
        private String roleName;
        private String appImage;

        public int getId() {
            return id;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getAppImage() {
            return appImage;
        }
    }
}
