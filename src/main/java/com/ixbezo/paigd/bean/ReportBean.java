/*
 * Holds a work order's report as one DataBean: text fields for content, names, amounts and end
 * time, plus a list of the people who took part. Only getters exist, and none of these values is
 * set here.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The completion report of a work order (getReportByTaskId).
 */
public class ReportBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String reportContent;
        private String receiveName;
        private String publishName;
        /**
         * completeNumber and the estimate fields are Strings, so any calculation needs a parse,
         * with null and empty values handled first.
         */
        private String completeNumber;
        private String measureUnitName;
        private String estimateAmount;
        private String estimatePrice;
        private String actualEndTimeLab;
        private String reportImages;
        /**
         * Uses JoinPeopleListBean, which is Parcelable, so each participant can be passed on
         * through Parcels; the list reads null when the response has none.
         */
        private List<JoinPeopleListBean> joinPeopleList;

        public String getReportContent() {
            return reportContent;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getPublishName() {
            return publishName;
        }

        public String getCompleteNumber() {
            return completeNumber;
        }

        public String getMeasureUnitName() {
            return measureUnitName;
        }

        public String getEstimateAmount() {
            return estimateAmount;
        }

        public String getEstimatePrice() {
            return estimatePrice;
        }

        public String getActualEndTimeLab() {
            return actualEndTimeLab;
        }

        public String getReportImages() {
            return reportImages;
        }

        public List<JoinPeopleListBean> getJoinPeopleList() {
            return joinPeopleList;
        }
    }
}
