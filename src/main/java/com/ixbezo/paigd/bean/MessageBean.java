/*
 * Wraps a page of messages: the response holds a DataBean with only a record list and no total.
 * Each record has getters for its fields and one setter, for status.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of work-order messages. targetId is the task the message is about.
 */
public class MessageBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private int id;
            private int status;
            /**
             * An int, so a missing target reads as 0.
             */
            private int targetId;
            private String message;
            private String avatar;
            private String updateTime;

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Lets a caller change a record's status in place without a new request; the change
             * stays in this object only.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public int getTargetId() {
                return targetId;
            }

            public String getMessage() {
                return message;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getUpdateTime() {
                return updateTime;
            }
        }
    }
}
