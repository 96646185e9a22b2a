/*
 * Holds one worker's profile as a single DataBean of getters covering name, identity, address,
 * phone and emergency contact fields, among others. Nothing here assigns them.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * The worker's own profile.
 */
public class WorkInfoBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * No toString is overridden, so logging a DataBean prints the class name and hash code, not
     * the ID card number or phones it holds.
     */
    public static class DataBean {
        private String id;
        private String workerName;
        /**
         * gender is the only int, so a missing value reads as 0; every other field is a String and
         * reads null when absent.
         */
        private int gender;
        private String nation;
        /**
         * birthDate is plain text, and no date type or format is checked here.
         */
        private String birthDate;
        private String address;
        private String idCardNumber;
        private String cellPhone;
        private String cultureLevelType;
        private String politicsType;
        private String urgentLinkMan;
        private String urgentLinkManPhone;

        public String getId() {
            return id;
        }

        public String getWorkerName() {
            return workerName;
        }

        public int getGender() {
            return gender;
        }

        public String getNation() {
            return nation;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getAddress() {
            return address;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public String getCultureLevelType() {
            return cultureLevelType;
        }

        public String getPoliticsType() {
            return politicsType;
        }

        public String getUrgentLinkMan() {
            return urgentLinkMan;
        }

        public String getUrgentLinkManPhone() {
            return urgentLinkManPhone;
        }
    }
}
