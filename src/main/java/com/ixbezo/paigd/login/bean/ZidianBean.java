/*
 * Holds the entries of one dictionary type as a list of value/label pairs. setData can replace the
 * whole list.
 */
package com.ixbezo.paigd.login.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * A dictionary of one type: value/label pairs. Pickers show an entry by its toString(), the label.
 */
public class ZidianBean extends HttpBaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String value;
        private String label;

        /**
         * Leaves value and label null; the two-argument constructor builds an entry directly in
         * code.
         */
        public DataBean() {
        }

        public DataBean(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
