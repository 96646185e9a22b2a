/*
 * Holds one bill's figures and labels in a single DataBean under the response, with no list or
 * total, unlike the paged JiesuanBean. Each value is a String read through its getter, and none is
 * assigned here.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * One settlement bill in full.
 */
public class JiesuanDetailsBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Every field here is a String, amounts included, so any arithmetic on the contract,
         * apply, settlement, deduct or balance amounts needs parsing, and a null value must be
         * handled before that.
         */
        private String contractName;
        private String contractAmount;
        private String applyAmount;
        private String settlementAmount;
        private String deductAmount;
        private String balanceAmount;
        private String corpName;
        private String projectName;
        private String operator;
        private String tallyupRemark;
        /**
         * createDate is text as well, and no date type or format is enforced here.
         */
        private String createDate;

        public String getContractName() {
            return contractName;
        }

        public String getContractAmount() {
            return contractAmount;
        }

        public String getApplyAmount() {
            return applyAmount;
        }

        public String getSettlementAmount() {
            return settlementAmount;
        }

        public String getDeductAmount() {
            return deductAmount;
        }

        public String getBalanceAmount() {
            return balanceAmount;
        }

        public String getCorpName() {
            return corpName;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getOperator() {
            return operator;
        }

        public String getTallyupRemark() {
            return tallyupRemark;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
