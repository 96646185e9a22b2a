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

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private Double sumTotal;
        private int total;
        private List<RecordsDTO> records;

        public Double getSumTotal() {
            return sumTotal;
        }

        public void setSumTotal(Double sumTotal) {
            this.sumTotal = sumTotal;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
        }

        public static class RecordsDTO {
            private String hsfxCode;
            private String hsfxName;
            private double totalQuantity;
            private double totalAmount;
            private double countRecord;

            public String getHsfxCode() {
                return hsfxCode;
            }

            public void setHsfxCode(String hsfxCode) {
                this.hsfxCode = hsfxCode;
            }

            public String getHsfxName() {
                return hsfxName;
            }

            public void setHsfxName(String hsfxName) {
                this.hsfxName = hsfxName;
            }

            public double getTotalQuantity() {
                return totalQuantity;
            }

            public void setTotalQuantity(double totalQuantity) {
                this.totalQuantity = totalQuantity;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                this.totalAmount = totalAmount;
            }

            public double getCountRecord() {
                return countRecord;
            }

            public void setCountRecord(double countRecord) {
                this.countRecord = countRecord;
            }
        }
    }
}
