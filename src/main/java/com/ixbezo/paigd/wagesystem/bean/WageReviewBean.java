package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Generated wage sheets of one month. data is a plain list.
 */
public class WageReviewBean extends HttpBaseResponseBean {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One sheet. tsStatus 0 is not yet sent for review; wageType 0 basic, 1 time, 2 metering.
     * sendDate is "yyyy-MM".
     */
    public static class DataDTO {
        private int id;
        private String sendDate;
        private String sendDateStr;
        private String projectName;
        private String teamName;
        private int tsStatus;
        private String tsStatusStr;
        private int wageType;
        private double totalCost;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSendDate() {
            return sendDate;
        }

        public void setSendDate(String sendDate) {
            this.sendDate = sendDate;
        }

        public String getSendDateStr() {
            return sendDateStr;
        }

        public void setSendDateStr(String sendDateStr) {
            this.sendDateStr = sendDateStr;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public int getTsStatus() {
            return tsStatus;
        }

        public void setTsStatus(int tsStatus) {
            this.tsStatus = tsStatus;
        }

        public String getTsStatusStr() {
            return tsStatusStr;
        }

        public void setTsStatusStr(String tsStatusStr) {
            this.tsStatusStr = tsStatusStr;
        }

        public int getWageType() {
            return wageType;
        }

        public void setWageType(int wageType) {
            this.wageType = wageType;
        }

        public double getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(double totalCost) {
            this.totalCost = totalCost;
        }
    }
}
