/*
 * Holds one page of contracts. A DataBean carries the total count and the current page's records,
 * each a contract summary whose amount and date are Strings shown as received. The record's read
 * flag is the only field with a setter, so it can change on the client after the page arrives.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * A page of contracts.
 */
public class ContractBean extends HttpBaseResponseBean {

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
            private String contractDate;
            private String contractNo;
            private String contractName;
            /**
             * Kept as text, so no rounding happens here; parse it before summing amounts.
             */
            private String contractAmount;
            private String corpName;
            private String projectName;
            /**
             * False until set. setRead changes only this object, and nothing in this class sends
             * the change anywhere.
             */
            private boolean read;

            public int getId() {
                return id;
            }

            public String getContractDate() {
                return contractDate;
            }

            public String getContractNo() {
                return contractNo;
            }

            public String getContractName() {
                return contractName;
            }

            public String getContractAmount() {
                return contractAmount;
            }

            public String getCorpName() {
                return corpName;
            }

            public String getProjectName() {
                return projectName;
            }

            public boolean isRead() {
                return read;
            }

            public void setRead(boolean read) {
                this.read = read;
            }
        }
    }
}
