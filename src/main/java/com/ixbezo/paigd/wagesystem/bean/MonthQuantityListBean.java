/*
 * Holds a response with one page of monthly totals: data carries a month sum, a total count and
 * the page's records, with one row per accounting item.
 */
package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of monthly quantity totals, one row per accounting item, with the month's sum.
 */
public class MonthQuantityListBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Boxed, unlike the other numbers, so it can be null when there is no sum; unboxing it
         * without a check would throw a NullPointerException.
         */
        private Double sumTotal;
        private int total;
        private List<RecordsDTO> records;

        public Double getSumTotal() {
            return sumTotal;
        }

        public int getTotal() {
            return total;
        }

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public static class RecordsDTO {
            private String hsfxCode;
            private String hsfxName;
            private double totalQuantity;
            private double totalAmount;
            /**
             * A count stored as a double, so it needs formatting before it is shown as a whole
             * number.
             */
            private double countRecord;

            public String getHsfxCode() {
                return hsfxCode;
            }

            public String getHsfxName() {
                return hsfxName;
            }

            public double getTotalQuantity() {
                return totalQuantity;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public double getCountRecord() {
                return countRecord;
            }
        }
    }
}
