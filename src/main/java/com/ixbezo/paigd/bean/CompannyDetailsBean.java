/*
 * Holds the details of one company. A response wrapper holds a DataBean with the company's
 * registration and contact fields and a list of its vacancies as LabWantedLstBean entries. Every
 * value is a String, including dates and scale, so formatting and parsing stay with the caller.
 * Only getters exist.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * A company's details with its vacancies.
 */
public class CompannyDetailsBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String corpName;
        private String phone;
        private String remark;
        private String corpCode;
        /**
         * createTime and endTime are raw date text; no parsing or time zone handling happens in
         * this bean.
         */
        private String createTime;
        private String legal;
        private String endTime;
        private String address;
        private String corpSocpe;
        private String scale;
        /**
         * An image reference held as text; the bean neither loads nor checks it.
         */
        private String corpCodeImage;
        /**
         * Stays null when the response has no vacancies, as the field keeps its default.
         */
        private List<LabWantedLstBean> labWantedLst;

        public String getCorpName() {
            return corpName;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public String getCorpCode() {
            return corpCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLegal() {
            return legal;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }

        public String getCorpSocpe() {
            return corpSocpe;
        }

        public String getScale() {
            return scale;
        }

        public String getCorpCodeImage() {
            return corpCodeImage;
        }

        public List<LabWantedLstBean> getLabWantedLst() {
            return labWantedLst;
        }

        /**
         * A reduced vacancy view with team, worker type, description and date range. It has no id
         * field, so one entry cannot by itself name a vacancy in a later request.
         */
        public static class LabWantedLstBean {
            private String teamName;
            private String workerTypeName;
            private String teamDescription;
            /**
             * startDate and endDate are text; comparing them as strings orders them correctly only
             * if both share one fixed format.
             */
            private String startDate;
            private String endDate;

            public String getTeamName() {
                return teamName;
            }

            public String getWorkerTypeName() {
                return workerTypeName;
            }

            public String getTeamDescription() {
                return teamDescription;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }
        }
    }
}
