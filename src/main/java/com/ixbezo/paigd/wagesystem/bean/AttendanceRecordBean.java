package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Face-swipe records behind one work record.
 */
public class AttendanceRecordBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<RecordsDTO> records;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        /**
         * One swipe. inOut 0 is going out, any other value coming in.
         */
        public static class RecordsDTO {
            private String recordTime;
            private int inOut;

            public String getRecordTime() {
                return recordTime;
            }

            public int getInOut() {
                return inOut;
            }
        }
    }
}
