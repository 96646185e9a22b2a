/*
 * Holds the full terms of one contract in a response wrapper. Identifying text, company, dates and
 * money amounts are Strings; the clearing form, payment method and contract type are int codes.
 * Only getters exist. This class does not define what each code means, so callers map codes to
 * labels themselves.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * One contract with its terms (appListDetail).
 */
public class ContractDetailsBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String contractDate;
        private String contractNo;
        private String contractName;
        private String projectName;
        private String contractAmount;
        private String beginDate;
        private String endDate;
        private String corpName;
        /**
         * This int code and the two below read 0 when never set, so 0 cannot be told apart from a
         * missing value.
         */
        private int clearingform;
        /**
         * The advance payment and the earnest money are Strings that keep the server's text; parse
         * them before any arithmetic.
         */
        private String advancePayment;
        private String earnestMoney;
        private int paymentMethod;
        /**
         * The payment and main clause texts are held unformatted for display.
         */
        private String paymentClause;
        private String mainClause;
        private int contractType;

        public String getContractDate() {
            return contractDate;
        }

        public String getContractNo() {
            return contractNo;
        }

        public String getContractName() {
            return contractName;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getContractAmount() {
            return contractAmount;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getCorpName() {
            return corpName;
        }

        public int getClearingform() {
            return clearingform;
        }

        public String getAdvancePayment() {
            return advancePayment;
        }

        public String getEarnestMoney() {
            return earnestMoney;
        }

        public int getPaymentMethod() {
            return paymentMethod;
        }

        public String getPaymentClause() {
            return paymentClause;
        }

        public String getMainClause() {
            return mainClause;
        }

        public int getContractType() {
            return contractType;
        }
    }
}
