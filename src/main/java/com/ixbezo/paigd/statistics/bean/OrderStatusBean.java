/*
 * Maps one page of tasks: the base response fields, then data with the overall total and this
 * page's records. Fields are only read here, so absent keys stay null or 0.
 */
package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of a period's tasks with one task status.
 */
public class OrderStatusBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total covers every page, and records only this one, so their sizes can differ.
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private int taskId;
            private String taskTitle;
            private String planStartTime;
            private String planEndTime;
            private String userName;
            /**
             * taskStatus is the raw numeric code as sent. The plan times are plain strings, so
             * comparing or sorting them needs parsing first.
             */
            private int taskStatus;

            public int getTaskId() {
                return taskId;
            }

            public String getTaskTitle() {
                return taskTitle;
            }

            public String getPlanStartTime() {
                return planStartTime;
            }

            public String getPlanEndTime() {
                return planEndTime;
            }

            public String getUserName() {
                return userName;
            }

            public int getTaskStatus() {
                return taskStatus;
            }
        }
    }
}
