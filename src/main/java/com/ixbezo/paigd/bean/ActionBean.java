/*
 * Maps one paged answer: the envelope's code and msg, then data with the total count and this
 * page's records. There are only getters, so the values are set from outside this class.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of activities (also the user's sign-ups).
 */
public class ActionBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A separate value from the answer, not the size of records and not computed here.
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
            private String courseName;
            private String sourceName;
            /**
             * Kept as the answer's text; no date parsing happens here.
             */
            private String startDate;

            public int getId() {
                return id;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getSourceName() {
                return sourceName;
            }

            public String getStartDate() {
                return startDate;
            }
        }
    }
}
