/*
 * Maps the envelope and a list of banner records, each carrying only its image field.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The banners of the home page.
 */
public class BannerBean extends HttpBaseResponseBean {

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
             * Returned as received; this class does not prefix it with any base URL.
             */
            private String bannerImg;

            public String getBannerImg() {
                return bannerImg;
            }
        }
    }
}
