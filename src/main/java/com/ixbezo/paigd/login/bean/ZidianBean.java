package com.ixbezo.paigd.login.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Entries of one dictionary type (getDictByType): value is the code sent to the server, label the
 * text shown.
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

        /**
         * The pickers show an entry by its text.
         */
        @Override
        public String toString() {
            return label;
        }
    }
}
