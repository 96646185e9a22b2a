/*
 * Adds a single data payload to the fields inherited from HttpBaseResponseBean. DataBean pairs int
 * totals with a String label list and four Integer lists. The getters hand back the stored lists
 * themselves and the setters keep whatever reference they are given, so edits through either side
 * are shared. Nothing in the class checks that the lists match tagList in length or that the
 * totals agree with each other.
 */
package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

public class LineChartBean extends HttpBaseResponseBean {


    /**
     * Null until set; no default object is created.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Plain holder with one getter and one setter per field and no other logic.
     */
    public static class DataBean {
        /**
         * Primitive ints, so a count that is never set reads as 0 rather than null.
         */
        private int totalCount;
        private int mainTotalCount;
        private int finishCount;
        private int unfinishedCount;
        private int excellentCount;
        private int childCount;
        private int processCount;
        private int teamCount;
        private int projectId;
        /**
         * Unlike the int counts, the lists default to null, so readers must check before
         * iterating.
         */
        private List<String> tagList;
        private List<Integer> excellentList;
        private List<Integer> finishList;
        private List<Integer> mainList;
        private List<Integer> totalList;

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

        /**
         * Returns the stored list itself, so changes made by the caller alter this bean.
         */
        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }

        public List<Integer> getExcellentList() {
            return excellentList;
        }

        public void setExcellentList(List<Integer> excellentList) {
            this.excellentList = excellentList;
        }

        public List<Integer> getFinishList() {
            return finishList;
        }

        public void setFinishList(List<Integer> finishList) {
            this.finishList = finishList;
        }

        public List<Integer> getMainList() {
            return mainList;
        }

        public void setMainList(List<Integer> mainList) {
            this.mainList = mainList;
        }

        public List<Integer> getTotalList() {
            return totalList;
        }

        /**
         * Keeps the given reference as is, null included.
         */
        public void setTotalList(List<Integer> totalList) {
            this.totalList = totalList;
        }
    }
}
