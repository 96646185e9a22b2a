/*
 * Holds a response whose data is a list of wage sheets, not a wrapper object. Each sheet carries
 * an id, the month, project and team names, a review status as a code and as text, a wage type and
 * a total cost.
 */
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

    /**
     * One sheet. tsStatus 0 is not yet sent for review; wageType 0 basic, 1 time, 2 metering.
     * sendDate is "yyyy-MM".
     */
    public static class DataDTO {
        private int id;
        /**
         * Only sendDate has a fixed format; sendDateStr is kept as received.
         */
        private String sendDate;
        private String sendDateStr;
        private String projectName;
        private String teamName;
        private int tsStatus;
        /**
         * Text that arrives with the status code; the numeric tsStatus is the one with known
         * values.
         */
        private String tsStatusStr;
        /**
         * A primitive int, so a missing value reads as 0, the basic type.
         */
        private int wageType;
        private double totalCost;

        public int getId() {
            return id;
        }

        public String getSendDate() {
            return sendDate;
        }

        public String getSendDateStr() {
            return sendDateStr;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getTeamName() {
            return teamName;
        }

        public int getTsStatus() {
            return tsStatus;
        }

        public String getTsStatusStr() {
            return tsStatusStr;
        }

        public int getWageType() {
            return wageType;
        }

        public double getTotalCost() {
            return totalCost;
        }
    }
}
