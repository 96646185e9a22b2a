/*
 * Holds a response listing per-worker work records, where data carries a worker count, a summed
 * count and the records. Each record writes itself to a Parcel field by field in a fixed order and
 * rebuilds itself from one in that same order, so it can be passed between screens. The outer
 * classes only hold values.
 */
package com.ixbezo.paigd.wagesystem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Work records of one day (or of a name search within a month), with the day's totals.
 */
public class JigongDetalisListBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int workerNumber;
        /**
         * The only writable total here: setJigongCount replaces the received value.
         */
        private double jigongCount;
        private List<RecordWorkDetailsBean> records;

        public int getWorkerNumber() {
            return workerNumber;
        }

        public double getJigongCount() {
            return jigongCount;
        }

        public void setJigongCount(double jigongCount) {
            this.jigongCount = jigongCount;
        }

        public List<RecordWorkDetailsBean> getRecords() {
            return records;
        }

        /**
         * One worker's record on one day. Parcelable because the detail, edit and attendance
         * screens receive it in their Intent.
         */
        public static class RecordWorkDetailsBean implements Parcelable {
            private int id;
            private String personName;
            private String personId;
            private String projectId;
            private String week;
            private double workCount;
            private double overTimeCount;
            /**
             * A boxed Double, unlike workCount and overTimeCount, so it can be null when the value
             * is absent; reading it into a double without a check would throw a
             * NullPointerException.
             */
            private Double jigongCount;
            private String remark;
            private String updateReason;
            private String updateTime;
            private String createTime;
            private String workDate;

            /**
             * A no-argument constructor for building a record in code; fields start at zero or
             * null.
             */
            public RecordWorkDetailsBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPersonName() {
                return personName;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public String getPersonId() {
                return personId;
            }

            public void setPersonId(String personId) {
                this.personId = personId;
            }

            public String getProjectId() {
                return projectId;
            }

            public void setProjectId(String projectId) {
                this.projectId = projectId;
            }

            public String getWeek() {
                return week;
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

            public Double getJigongCount() {
                return jigongCount;
            }

            public void setJigongCount(Double jigongCount) {
                this.jigongCount = jigongCount;
            }

            public String getRemark() {
                return remark;
            }

            public String getUpdateReason() {
                return updateReason;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getWorkDate() {
                return workDate;
            }

            public void setWorkDate(String workDate) {
                this.workDate = workDate;
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them; adding or moving a
             * field means changing both, or every later field reads the wrong data.
             */
            protected RecordWorkDetailsBean(Parcel in) {
                id = in.readInt();
                personName = in.readString();
                personId = in.readString();
                projectId = in.readString();
                week = in.readString();
                workCount = in.readDouble();
                overTimeCount = in.readDouble();
                // readValue returns an Object that may be null, so it is cast to Double rather
                // than unboxed.
                jigongCount = (Double) in.readValue(Double.class.getClassLoader());
                remark = in.readString();
                updateReason = in.readString();
                updateTime = in.readString();
                createTime = in.readString();
                workDate = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order here must match the Parcel constructor: an int, four strings, two
                // doubles, the nullable value, then five strings.
                dest.writeInt(id);
                dest.writeString(personName);
                dest.writeString(personId);
                dest.writeString(projectId);
                dest.writeString(week);
                dest.writeDouble(workCount);
                dest.writeDouble(overTimeCount);
                // writeValue tags the value's type, so a null jigongCount survives the round trip,
                // which writeDouble could not carry.
                dest.writeValue(jigongCount);
                dest.writeString(remark);
                dest.writeString(updateReason);
                dest.writeString(updateTime);
                dest.writeString(createTime);
                dest.writeString(workDate);
            }

            @Override
            public int describeContents() {
                // No file descriptors are among the fields, so no content flags are reported.
                return 0;
            }

            /**
             * Parcelable needs a static field named CREATOR; the platform uses it to rebuild
             * single records and arrays of them from a Parcel.
             */
            public static final Creator<RecordWorkDetailsBean> CREATOR = new Creator<RecordWorkDetailsBean>() {
                @Override
                public RecordWorkDetailsBean createFromParcel(Parcel in) {
                    return new RecordWorkDetailsBean(in);
                }

                @Override
                public RecordWorkDetailsBean[] newArray(int size) {
                    // Slots start as null and are filled by the caller.
                    return new RecordWorkDetailsBean[size];
                }
            };
        }
    }
}
