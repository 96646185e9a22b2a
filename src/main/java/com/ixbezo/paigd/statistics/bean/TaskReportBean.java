/*
 * Holds a response extending HttpBaseResponseBean whose nested DataBean carries int counters and
 * matching percentage values. Each count is an int and each percentage a String, stored
 * separately. Nothing here keeps a count and its percentage consistent or derives one from the
 * other.
 */
package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

public class TaskReportBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Object-typed and null until set, so its runtime type depends on the stored value.
         */
        private Object updateBy;
        private int start;
        /**
         * The int counters read 0 until set and are not checked for sign or range by their
         * setters.
         */
        private int childCount;
        private int xmjlCount;
        private int sgyCount;

        private int sygCountIng;
        /**
         * Percentages are held as Strings, not numbers, so their format is whatever the setter
         * received and is never parsed or checked here.
         */
        private String sygCountIngPercentage;        // 进行中

        private int sygCountfinish;
        private String sygCountfinishPercentage;    // 完成

        private int sygCountApproved;
        private String sygCountApprovedPercentage;  // 审定

        /**
         * Pairs with childCount only by name; the two are set independently.
         */
        private String childCountPercentage;

        public Object getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(Object updateBy) {
            this.updateBy = updateBy;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getXmjlCount() {
            return xmjlCount;
        }

        public void setXmjlCount(int xmjlCount) {
            this.xmjlCount = xmjlCount;
        }

        public int getSgyCount() {
            return sgyCount;
        }

        public void setSgyCount(int sgyCount) {
            this.sgyCount = sgyCount;
        }

        public int getSygCountIng() {
            return sygCountIng;
        }

        public void setSygCountIng(int sygCountIng) {
            this.sygCountIng = sygCountIng;
        }

        public String getSygCountIngPercentage() {
            return sygCountIngPercentage;
        }

        public void setSygCountIngPercentage(String sygCountIngPercentage) {
            this.sygCountIngPercentage = sygCountIngPercentage;
        }

        public int getSygCountfinish() {
            return sygCountfinish;
        }

        public void setSygCountfinish(int sygCountfinish) {
            this.sygCountfinish = sygCountfinish;
        }

        public String getSygCountfinishPercentage() {
            return sygCountfinishPercentage;
        }

        public void setSygCountfinishPercentage(String sygCountfinishPercentage) {
            this.sygCountfinishPercentage = sygCountfinishPercentage;
        }

        public int getSygCountApproved() {
            return sygCountApproved;
        }

        public void setSygCountApproved(int sygCountApproved) {
            this.sygCountApproved = sygCountApproved;
        }

        public String getSygCountApprovedPercentage() {
            return sygCountApprovedPercentage;
        }

        public void setSygCountApprovedPercentage(String sygCountApprovedPercentage) {
            this.sygCountApprovedPercentage = sygCountApprovedPercentage;
        }

        /**
         * childCount's accessors sit at the end, beside childCountPercentage, though the field is
         * declared near the top.
         */
        public int getChildCount() {
            return childCount;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public String getChildCountPercentage() {
            return childCountPercentage;
        }

        public void setChildCountPercentage(String childCountPercentage) {
            this.childCountPercentage = childCountPercentage;
        }
    }
}
