/*
 * Wraps one page of news in three levels: the response holds a DataBean, the DataBean holds the
 * total and the record list, and each RecordsBean is one item. The classes have only getters, so
 * none of this code assigns a field, and anything unset keeps its Java default.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of news items.
 */
public class InformationBean extends HttpBaseResponseBean {

    /**
     * Stays null unless filled, so check it before calling getData().getRecords().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private int id;
            private String messageName;
            private String sourceName;
            private String publishDate;

            public int getId() {
                return id;
            }

            public String getMessageName() {
                return messageName;
            }

            public String getSourceName() {
                return sourceName;
            }

            public String getPublishDate() {
                return publishDate;
            }
        }
    }
}
