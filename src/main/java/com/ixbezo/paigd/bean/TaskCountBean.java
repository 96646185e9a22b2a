/*
 * Holds a task-count response: the inherited response fields plus a data object of six counts,
 * each a plain get/set field.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

public class TaskCountBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Every count is a String, not a number, so any arithmetic or comparison first needs
         * parsing, such as Integer.parseInt(getFinished()), which throws on null or on non-numeric
         * text; an unset count stays null rather than 0.
         */
        private String amount;
        private String pubCount;
        private String cyCount;
        private String unfinished;
        private String finished;
        private String checked;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPubCount() {
            return pubCount;
        }

        public void setPubCount(String pubCount) {
            this.pubCount = pubCount;
        }

        public String getCyCount() {
            return cyCount;
        }

        public void setCyCount(String cyCount) {
            this.cyCount = cyCount;
        }

        public String getUnfinished() {
            return unfinished;
        }

        public void setUnfinished(String unfinished) {
            this.unfinished = unfinished;
        }

        public String getFinished() {
            return finished;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }

        public String getChecked() {
            return checked;
        }

        public void setChecked(String checked) {
            this.checked = checked;
        }
    }
}
