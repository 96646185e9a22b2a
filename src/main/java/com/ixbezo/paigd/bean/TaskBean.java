package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * One work order (findTaskInfo). Its data is a work-order record, as in TasksBean and TaskBean2.
 */
public class TaskBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends TasksBean.DataBean.RecordsBean {
    }
}
