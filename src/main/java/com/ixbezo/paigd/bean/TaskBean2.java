/*
 * Wraps a response whose data is one task record of the record type nested in TasksBean, not a
 * list of records.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

public class TaskBean2 extends HttpBaseResponseBean {

    private TasksBean.DataBean.RecordsBean data;

    public TasksBean.DataBean.RecordsBean getData() {
        return data;
    }

    public void setData(TasksBean.DataBean.RecordsBean data) {
        this.data = data;
    }


}
