/*
 * The response holds a DataBean whose record list gives each project's id and itemName; nothing
 * here sets these values.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The projects the user can switch to.
 */
public class ProjectsBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            /**
             * id is a String here, unlike the int ids of other beans, so compare it with equals,
             * not ==.
             */
            private String id;
            private String itemName;

            public String getId() {
                return id;
            }

            public String getItemName() {
                return itemName;
            }
        }
    }
}
