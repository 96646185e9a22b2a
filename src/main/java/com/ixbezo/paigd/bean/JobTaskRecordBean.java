/*
 * Unlike the paged beans, data here is the list itself, with no DataBean wrapper or total, so
 * getData() gives the records directly.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The flow records of one job task, oldest first; data is a plain list.
 */
public class JobTaskRecordBean extends HttpBaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String createTime;
        private String flowName;
        private String flowUserName;
        /**
         * flowStatus is a String here, not an int as status is in the other beans.
         */
        private String flowStatus;

        public String getCreateTime() {
            return createTime;
        }

        public String getFlowName() {
            return flowName;
        }

        public String getFlowUserName() {
            return flowUserName;
        }

        public String getFlowStatus() {
            return flowStatus;
        }
    }
}
