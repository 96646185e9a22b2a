/*
 * Maps one page of projects: base response fields plus data with the overall total and this page's
 * records. Each record mixes text fields (names, avatar, start date, two rates) with two int
 * counts. Nothing here derives one value from another, so the rates are shown just as the server
 * sends them.
 */
package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of projects with their task counts and rates.
 */
public class ProjectListBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        /**
         * records may be shorter than total, which counts rows on every page, and is null when the
         * answer lacks it.
         */
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private int projectId;
            private String projectName;
            private String userName;
            private String postName;
            private String avatar;
            private String startDate;
            /**
             * Both rates are strings, so they must be parsed before any arithmetic or numeric
             * sort.
             */
            private String excellentRate;
            private String totalFinishRate;
            private int finishCount;
            private int totalCount;

            public int getProjectId() {
                return projectId;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getUserName() {
                return userName;
            }

            public String getPostName() {
                return postName;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getExcellentRate() {
                return excellentRate;
            }

            public String getTotalFinishRate() {
                return totalFinishRate;
            }

            public int getFinishCount() {
                return finishCount;
            }

            public int getTotalCount() {
                return totalCount;
            }
        }
    }
}
