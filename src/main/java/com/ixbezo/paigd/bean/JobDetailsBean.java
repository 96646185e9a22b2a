/*
 * Carries the detail of one job task as a single DataBean: the task's own fields first, then the
 * completion group of finishTimeLab, content and finishImages. Values are read through getters
 * only, and this code sets none of them.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * One job task in full, with its completion when jobStatus is 1.
 */
public class JobDetailsBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String importantLevelLab;
        private String jobTitle;
        private String publishName;
        private String publishPhone;
        private String planDateLab;
        private String ccName;
        private String jobContent;
        /**
         * Images come as one String each, here and in finishImages, so the field holds no list;
         * code that needs separate images has to split it.
         */
        private String jobImages;
        private String avatar;
        /**
         * An int, so an absent status reads as 0 rather than 1.
         */
        private int jobStatus;
        /**
         * These are the completion fields; being object fields, each reads null when the response
         * leaves it out.
         */
        private String finishTimeLab;
        private String content;//完成内容
        private String finishImages;

        public String getImportantLevelLab() {
            return importantLevelLab;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public String getPublishName() {
            return publishName;
        }

        public String getPublishPhone() {
            return publishPhone;
        }

        public String getPlanDateLab() {
            return planDateLab;
        }

        public String getCcName() {
            return ccName;
        }

        public String getJobContent() {
            return jobContent;
        }

        public String getJobImages() {
            return jobImages;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getJobStatus() {
            return jobStatus;
        }

        public String getFinishTimeLab() {
            return finishTimeLab;
        }

        public String getContent() {
            return content;
        }

        public String getFinishImages() {
            return finishImages;
        }
    }
}
