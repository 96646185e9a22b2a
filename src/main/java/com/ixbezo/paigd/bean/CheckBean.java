/*
 * Carries the acceptance or evaluation result of one work order. A response wrapper holds a single
 * DataBean with the check text, the names on both sides, the check time, the images, five integer
 * scores, quantities, money amounts and the list of people who took part. Only getters exist, so
 * the object is read-only to callers. EvaluateBean reuses this whole shape by extending the class
 * and adds nothing.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The acceptance (checkType 0) or evaluation (checkType 1) of a work order (getTaskCheckInfo).
 */
public class CheckBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String checkContent;
        private String publishName;
        private String receiveName;
        private String checkTimeLab;
        /**
         * One String for all check images; any splitting into separate paths is left to the
         * caller.
         */
        private String checkImages;
        /**
         * The five scores are ints, so a score absent from the response reads as 0, the same as a
         * real zero score.
         */
        private int effectScore;
        private int qualityScore;
        private int securityScore;
        private int constructionScore;
        private int coordinationScore;
        /**
         * Counts, prices and amounts are kept as Strings, not numbers. The text is shown as
         * received, and any arithmetic needs parsing that can fail on null or non-numeric values.
         */
        private String checkNumber;
        private String completeNumber;
        private String measureUnitName;
        private String estimatePrice;
        private String checkAmount;
        /**
         * Stays null if never set; check for null before iterating.
         */
        private List<JoinPeopleListBean> joinPeopleList;

        public String getCheckContent() {
            return checkContent;
        }

        public String getPublishName() {
            return publishName;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getCheckTimeLab() {
            return checkTimeLab;
        }

        public String getCheckImages() {
            return checkImages;
        }

        public int getEffectScore() {
            return effectScore;
        }

        public int getQualityScore() {
            return qualityScore;
        }

        public int getSecurityScore() {
            return securityScore;
        }

        public int getConstructionScore() {
            return constructionScore;
        }

        public int getCoordinationScore() {
            return coordinationScore;
        }

        public String getCheckNumber() {
            return checkNumber;
        }

        public String getCompleteNumber() {
            return completeNumber;
        }

        public String getMeasureUnitName() {
            return measureUnitName;
        }

        public String getEstimatePrice() {
            return estimatePrice;
        }

        public String getCheckAmount() {
            return checkAmount;
        }

        public List<JoinPeopleListBean> getJoinPeopleList() {
            return joinPeopleList;
        }
    }
}
