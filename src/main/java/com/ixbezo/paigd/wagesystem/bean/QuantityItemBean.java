/*
 * Holds a response with one page of per-person records for a single accounting item. data carries
 * three totals and a count beside the records. Each record holds the id of the monthly record it
 * belongs to.
 */
package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of per-person records for one accounting item and month, with the totals.
 */
public class QuantityItemBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * The totals are kept as received; only totalAmount can be replaced, through its setter.
         */
        private double sumTotal;
        private double totalAmount;
        private double totalQuantity;
        /**
         * A primitive int, so an absent value reads as 0.
         */
        private int total;
        private List<RecordsDTO> records;

        public double getSumTotal() {
            return sumTotal;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public double getTotalQuantity() {
            return totalQuantity;
        }

        public int getTotal() {
            return total;
        }

        public List<RecordsDTO> getRecords() {
            return records;
        }

        /**
         * One person's record. auditId opens the monthly record it belongs to.
         */
        public static class RecordsDTO {
            private int id;
            /**
             * Distinct from id: id names this row, and auditId names the monthly record that is
             * opened from it.
             */
            private int auditId;
            private String personName;
            private double amount;
            private double quantity;
            /**
             * Kept apart from amount and settable, so the row's total can be replaced without
             * touching amount or quantity.
             */
            private double totalAmount;

            public int getId() {
                return id;
            }

            public int getAuditId() {
                return auditId;
            }

            public String getPersonName() {
                return personName;
            }

            public double getAmount() {
                return amount;
            }

            public double getQuantity() {
                return quantity;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                this.totalAmount = totalAmount;
            }
        }
    }
}
