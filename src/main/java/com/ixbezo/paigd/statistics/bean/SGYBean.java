/*
 * Maps one page of per-user rows: base response fields plus data with the overall total and this
 * page's records. Each record holds an id, a name, three int counts and a list of names. All are
 * read-only here and default to 0 or null when the answer leaves them out.
 */
package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of a project's construction workers with their task counts and team leaders.
 */
public class SGYBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private int userId;
            private String userName;
            private int taskCount;
            private int tasksum;
            private int sygCountApproved;
            /**
             * Null, not empty, when the key is missing, so check it before joining or counting
             * names.
             */
            private List<String> bzzUserNameList;

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public int getTaskCount() {
                return taskCount;
            }

            public int getTasksum() {
                return tasksum;
            }

            public int getSygCountApproved() {
                return sygCountApproved;
            }

            public List<String> getBzzUserNameList() {
                return bzzUserNameList;
            }
        }
    }
}
