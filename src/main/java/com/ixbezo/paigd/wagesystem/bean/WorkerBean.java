package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * A worker's employment record in a team. Only its id is read.
 */
public class WorkerBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int id;

        public int getId() {
            return id;
        }
    }
}
