/*
 * Maps the envelope plus data.records, one entry per application with its status, invite code and
 * names; no paging total is read. There are no setters, so the fields are filled from outside.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The current user's join applications of one type.
 */
public class ApplyRecordBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            /**
             * A raw int; the meaning of each value comes from the server and is not mapped here.
             */
            private int status;
            private String inviteCode;
            private String inviteName;
            private String applyUserName;

            public int getStatus() {
                return status;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public String getInviteName() {
                return inviteName;
            }

            public String getApplyUserName() {
                return applyUserName;
            }
        }
    }
}
