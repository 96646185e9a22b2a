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

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private int total;
        private List<GrantWagesBean.DataDTO> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<GrantWagesBean.DataDTO> getRecords() {
            return records;
        }

        public void setRecords(List<GrantWagesBean.DataDTO> records) {
            this.records = records;
        }
    }
}
