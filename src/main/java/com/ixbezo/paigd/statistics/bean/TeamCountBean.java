package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * Child orders and teams of a project in the chosen week, month or year.
 */
public class TeamCountBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int childOrderAmount;
        private int teamAmount;

        public int getChildOrderAmount() {
            return childOrderAmount;
        }

        public int getTeamAmount() {
            return teamAmount;
        }
    }
}
