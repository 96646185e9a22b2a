/*
 * Holds a monthly report response: data carries the month's totals and a per-day list, with each
 * day holding its work and overtime counts.
 */
package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Month report of recorded work: one entry per day with records, plus the month's totals.
 */
public class JigongReportListBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * These sums are kept as received; no code here adds up the list to check them.
         */
        private double jigongCount;
        private double workCountSum;
        private double overTimeCountSum;
        private List<ListDTO> list;

        public double getJigongCount() {
            return jigongCount;
        }

        public double getWorkCountSum() {
            return workCountSum;
        }

        public double getOverTimeCountSum() {
            return overTimeCountSum;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * One day. workDate starts with "yyyy-MM-dd".
         */
        public static class ListDTO {
            /**
             * A value with a time after the date must have its first ten characters taken before
             * it is parsed as yyyy-MM-dd.
             */
            private String workDate;
            private double workCount;
            private double overTimeCount;

            public String getWorkDate() {
                return workDate;
            }

            public double getWorkCount() {
                return workCount;
            }

            public double getOverTimeCount() {
                return overTimeCount;
            }
        }
    }
}
