/*
 * Holds a two-level area tree. Each DataBean is a province with a label, a value and its cities,
 * and each city is a ChildrenBean with its own label and value. Only getters exist.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Provinces with their cities, as the area dictionary answers them.
 */
public class CityBean extends HttpBaseResponseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String label;
        private String value;
        /**
         * Stays null rather than empty if a province has no cities, since the field keeps its
         * default; guard before indexing.
         */
        private List<ChildrenBean> children;

        public String getLabel() {
            return label;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String label;
            private String value;

            public String getLabel() {
                return label;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
