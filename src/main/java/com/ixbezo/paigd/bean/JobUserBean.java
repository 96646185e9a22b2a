/*
 * data is a bare list of DataBean, one per user, each with id, name, phone and avatar.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Every user a job task can go to; data is a plain list.
 */
public class JobUserBean extends HttpBaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String userName;
        private String phoneNumber;
        private String avatar;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Prints only id and userName, so phone and avatar stay out of logs and out of any view
         * that shows items by toString; id 7 with name "A" gives DataBean{id=7, userName='A'}, and
         * a null name prints as 'null'.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", userName='" + userName + '\'' +
                    '}';
        }
    }
}
