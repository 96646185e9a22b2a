/*
 * Holds the workers sent by one dispatch note as a plain list of DataBean entries. Each entry has
 * a status code, name, ID card number, phone and head image reference. The list sits directly
 * under data with no total, and only getters exist.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The workers a dispatch note sends.
 */
public class DispatchPeopleBean extends HttpBaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int code whose meaning is not defined here; it reads 0 when never set.
         */
        private int status;
        private String workerName;
        private String idCardNumber;
        private String cellPhone;
        /**
         * An image reference held as text; the bean does not load it.
         */
        private String headImage;

        public int getStatus() {
            return status;
        }

        public String getWorkerName() {
            return workerName;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public String getCellPhone() {
            return cellPhone;
        }

        public String getHeadImage() {
            return headImage;
        }
    }
}
