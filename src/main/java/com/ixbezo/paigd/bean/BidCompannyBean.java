/*
 * Holds one page of bidding companies. A response wrapper carries a DataBean, which holds a total
 * count and the records of the current page. Every field is private and has only a getter, so
 * callers can read the values but never change them.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of the companies that bid on an invitation.
 */
public class BidCompannyBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Held apart from records, so it need not equal records.size(). Compare it with the rows
         * loaded so far rather than with one page's list.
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
            private int id;
            private int billId;
            private int wantedId;
            /**
             * An int field that is never set keeps Java's default of 0, so a missing status reads
             * the same as a status of 0.
             */
            private int compStatus;
            private String corpName;
            private String compDate;
            private String remark;
            /**
             * Kept as a String rather than a boolean, so a test on it compares text and must allow
             * for null.
             */
            private String ifSubscribe;

            public int getId() {
                return id;
            }

            public int getBillId() {
                return billId;
            }

            public int getWantedId() {
                return wantedId;
            }

            public int getCompStatus() {
                return compStatus;
            }

            public String getCorpName() {
                return corpName;
            }

            public String getCompDate() {
                return compDate;
            }

            public String getRemark() {
                return remark;
            }

            public String getIfSubscribe() {
                return ifSubscribe;
            }
        }
    }
}
