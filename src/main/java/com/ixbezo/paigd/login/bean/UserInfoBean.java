/*
 * Describes the signed-in user. data holds the ids and names for enterprise, project, team and
 * company, the user's post, contact details, an auth flag and the list of home functions. Every
 * field of data is read through getters, while the function entries also take setters for their
 * code, type and menu page.
 */
package com.ixbezo.paigd.login.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The logged-in user as phoneInfo answers it; data is stored as pref "userInfo".
 */
public class UserInfoBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The user's own id, separate from the organisation ids below.
         */
        private int id;
        /**
         * 1 enterprise, 2 project, 3 team, 4 company.
         */
        private int userType;
        private int enterpriseId;
        private int projectId;
        private int companyId;
        /**
         * teamId is text while the other three organisation ids are ints, so compare it as a
         * String.
         */
        private String teamId;
        private String enterpriseName;
        private String projectName;
        private String teamName;
        private String companyName;
        private String postCode;
        private String postName;
        private String userName;
        private String phoneNumber;
        private String avatar;
        private String staticResourceLocation;
        private boolean auth;
        private List<AppFunsBean> appFuns;

        public int getId() {
            return id;
        }

        public int getUserType() {
            return userType;
        }

        public int getEnterpriseId() {
            return enterpriseId;
        }

        public int getProjectId() {
            return projectId;
        }

        public int getCompanyId() {
            return companyId;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getPostName() {
            return postName;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getStaticResourceLocation() {
            return staticResourceLocation;
        }

        public boolean isAuth() {
            return auth;
        }

        public List<AppFunsBean> getAppFuns() {
            return appFuns;
        }

        /**
         * One tile of the home grid.
         */
        public static class AppFunsBean {
            /**
             * appCode, appType and menuPage can be rewritten after parsing; appName has only a
             * getter.
             */
            private String appCode;
            private String appType;
            private String appName;
            private String menuPage;

            public String getAppCode() {
                return appCode;
            }

            public void setAppCode(String appCode) {
                this.appCode = appCode;
            }

            public String getAppType() {
                return appType;
            }

            public void setAppType(String appType) {
                this.appType = appType;
            }

            public String getAppName() {
                return appName;
            }

            public void setMenuPage(String menuPage) {
                this.menuPage = menuPage;
            }
        }
    }
}
