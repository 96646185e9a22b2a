package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One wage sheet. saExtList holds its rows, in the same form as the cost-list rows.
 */
public class WageTableBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<GrantWagesBean.DataDTO> saExtList;

        public List<GrantWagesBean.DataDTO> getSaExtList() {
            return saExtList;
        }
    }
}
