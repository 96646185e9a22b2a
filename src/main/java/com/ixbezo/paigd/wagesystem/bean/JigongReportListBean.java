package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Month report of recorded work: one entry per day with records, plus the month's totals.
 */
public class JigongReportListBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private double jigongCount;
        private double workCountSum;
        private double overTimeCountSum;
        private List<ListDTO> list;

        public double getJigongCount() {
            return jigongCount;
        }

        public void setJigongCount(double jigongCount) {
            this.jigongCount = jigongCount;
        }

        public double getWorkCountSum() {
            return workCountSum;
        }

        public void setWorkCountSum(double workCountSum) {
            this.workCountSum = workCountSum;
        }

        public double getOverTimeCountSum() {
            return overTimeCountSum;
        }

        public void setOverTimeCountSum(double overTimeCountSum) {
            this.overTimeCountSum = overTimeCountSum;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        /**
         * One day. workDate starts with "yyyy-MM-dd".
         */
        public static class ListDTO {
            private String workDate;
            private double workCount;
            private double overTimeCount;

            public String getWorkDate() {
                return workDate;
            }

            public void setWorkDate(String workDate) {
                this.workDate = workDate;
            }

            public double getWorkCount() {
                return workCount;
            }

            public void setWorkCount(double workCount) {
                this.workCount = workCount;
            }

            public double getOverTimeCount() {
                return overTimeCount;
            }

            public void setOverTimeCount(double overTimeCount) {
                this.overTimeCount = overTimeCount;
            }
        }
    }
}
