/*
 * Adds a data payload to the HttpBaseResponseBean fields, here a list of DataBean records rather
 * than a single object. Each record mixes int counts, int year and quarterly values, a String
 * excellentRate and three fields typed Object, all reached through plain getters and setters. The
 * int fields with the same names as in LineChartBean have the same types, but the two classes
 * share no code.
 */
package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

public class OrderBean extends HttpBaseResponseBean {

    /**
     * A list, so an empty list and a null list are separate states for callers to handle.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int year;
        /**
         * Typed Object, so whatever value is stored here keeps no declared type; callers must
         * check and cast before using it as text.
         */
        private Object projectName;
        private int totalCount;
        private int mainTotalCount;
        private int finishCount;
        private int unfinishedCount;
        private int excellentCount;
        /**
         * Stored as a String, not a number, so the caller shows or parses it; the record's count
         * fields are not used to compute it here.
         */
        private String excellentRate;
        /**
         * Also typed Object; nothing in this class gives it a shape.
         */
        private Object cids;
        private int childCount;
        private int processCount;
        private int teamCount;
        private int projectId;
        /**
         * Primitive int like year, so a value that is never set reads as 0.
         */
        private int quarterly;
        /**
         * Object-typed like projectName and cids, with the same need to check and cast.
         */
        private Object categoryCode;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        /**
         * Returns Object; a caller that needs a String must cast or call toString, and must handle
         * null.
         */
        public Object getProjectName() {
            return projectName;
        }

        public void setProjectName(Object projectName) {
            this.projectName = projectName;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getMainTotalCount() {
            return mainTotalCount;
        }

        public void setMainTotalCount(int mainTotalCount) {
            this.mainTotalCount = mainTotalCount;
        }

        public int getFinishCount() {
            return finishCount;
        }

        public void setFinishCount(int finishCount) {
            this.finishCount = finishCount;
        }

        public int getUnfinishedCount() {
            return unfinishedCount;
        }

        public void setUnfinishedCount(int unfinishedCount) {
            this.unfinishedCount = unfinishedCount;
        }

        public int getExcellentCount() {
            return excellentCount;
        }

        public void setExcellentCount(int excellentCount) {
            this.excellentCount = excellentCount;
        }

        public int getChildCount() {
            return childCount;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public int getProcessCount() {
            return processCount;
        }

        public void setProcessCount(int processCount) {
            this.processCount = processCount;
        }

        public int getTeamCount() {
            return teamCount;
        }

        public void setTeamCount(int teamCount) {
            this.teamCount = teamCount;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public int getQuarterly() {
            return quarterly;
        }

        public void setQuarterly(int quarterly) {
            this.quarterly = quarterly;
        }

        public Object getCategoryCode() {
            return categoryCode;
        }

        public void setCategoryCode(Object categoryCode) {
            this.categoryCode = categoryCode;
        }

        public String getExcellentRate() {
            return excellentRate;
        }

        public void setExcellentRate(String excellentRate) {
            this.excellentRate = excellentRate;
        }

        public Object getCids() {
            return cids;
        }

        /**
         * Stores the given reference with no check or conversion.
         */
        public void setCids(Object cids) {
            this.cids = cids;
        }

    }
}
