/*
 * Maps one page of a paged list answer: the status fields come from HttpBaseResponseBean, and data
 * holds the overall total and the rows of this page. Nothing here writes the fields. They keep
 * what the response parser put in, so a missing key reads as null or 0.
 */
package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of team leaders with their score and completed and open task counts.
 */
public class BZZBean extends HttpBaseResponseBean {

    /**
     * Null when the answer has no data object, so check it before reading records.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total counts rows over all pages while records holds only this one, so records.size()
         * can be below total.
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
            private int publishId;
            private int receiveId;
            private String userName;
            private String phoneNumber;
            /**
             * score, ywc and wwc arrive as strings, so they must be parsed before any arithmetic;
             * sgyCount is already an int.
             */
            private String score;
            private int sgyCount;
            private String ywc;
            private String wwc;

            public int getPublishId() {
                return publishId;
            }

            public int getReceiveId() {
                return receiveId;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getScore() {
                return score;
            }

            public int getSgyCount() {
                return sgyCount;
            }

            public String getYwc() {
                return ywc;
            }

            public String getWwc() {
                return wwc;
            }
        }
    }
}
