package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of issued wages of one type. The rows are the same as the cost-list rows.
 */
public class WagesBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<GrantWagesBean.DataDTO> records;

        public List<GrantWagesBean.DataDTO> getRecords() {
            return records;
        }
    }
}
