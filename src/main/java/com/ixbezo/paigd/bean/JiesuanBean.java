/*
 * Wraps one page of settlement bills: the response holds a DataBean with a total and a list of
 * RecordsBean, one per bill. Fields are only read through getters, and nothing here assigns them.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of settlement bills.
 */
public class JiesuanBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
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
            /**
             * An int, so a missing status reads as 0 and cannot be told apart from a real 0.
             */
            private int status;
            private String createDate;
            private String contractName;
            /**
             * The three amounts are kept as text, so sums or comparisons need a parse first, and a
             * null or empty value would make that parse fail.
             */
            private String contractAmount;
            private String applyAmount;
            private String amount;
            private String companyName;

            public int getId() {
                return id;
            }

            public int getStatus() {
                return status;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getContractName() {
                return contractName;
            }

            public String getContractAmount() {
                return contractAmount;
            }

            public String getApplyAmount() {
                return applyAmount;
            }

            public String getAmount() {
                return amount;
            }

            public String getCompanyName() {
                return companyName;
            }
        }
    }
}
