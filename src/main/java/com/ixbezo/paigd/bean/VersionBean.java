/*
 * Holds the latest version as one DataBean: a numeric appCode, a display string appVersion, the
 * file size and address as text, and an int upgrading.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * The newest app version.
 */
public class VersionBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A long, so it compares as a number with no parsing, unlike appVersion.
         */
        private long appCode;
        private String appVersion;
        private String fileSize;
        private String url;
        /**
         * An int, so a missing value reads as 0.
         */
        private int upgrading;

        public long getAppCode() {
            return appCode;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getUrl() {
            return url;
        }

        public int getUpgrading() {
            return upgrading;
        }
    }
}
