/*
 * Holds a project-list response: the inherited response fields plus a data object that carries a
 * list of project records. Only the record type is Parcelable, so a single record can travel in an
 * Intent or Bundle and be rebuilt elsewhere, while the list wrapper and the outer bean cannot go
 * through a Parcel as they stand. writeToParcel flattens a record field by field, and the
 * protected Parcel constructor, reached through CREATOR, rebuilds it; both must visit the fields
 * in the same order.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

public class ProjectRecordBean extends HttpBaseResponseBean {

    /**
     * Stays null until setData is called, so getData must be null-checked before reaching the
     * records.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Carries only the list, with no counters; getRecords returns the stored list itself, so
     * changes through it change this object.
     */
    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * Has two constructors: the public empty one for plain creation and filling through
         * setters, and the Parcel one, which is used only through CREATOR.
         */
        public static class RecordsBean implements Parcelable {

            private int status;
            private int updateBy;
            private String updateTime;
            private int start;
            private int id;
            private String projectName;
            private String address;
            private String projectPhone;
            private String projectBrief;
            /**
             * An int, so an unset code reads 0, and any leading zeros a code might have are not
             * kept.
             */
            private int inviteCode;
            private int authStatus;
            private Object joinId;
            private String projectIdentify;
            private String prjStatus;
            /**
             * startTime is Object while updateTime is String, which is why startTime goes through
             * writeValue rather than writeString in the parcel code below.
             */
            private Object startTime;
            private int sluice;
            private int isGetCompanyInfo;
            private String projectNumber;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getUpdateBy() {
                return updateBy;
            }

            public void setUpdateBy(int updateBy) {
                this.updateBy = updateBy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getProjectPhone() {
                return projectPhone;
            }

            public void setProjectPhone(String projectPhone) {
                this.projectPhone = projectPhone;
            }

            public String getProjectBrief() {
                return projectBrief;
            }

            public void setProjectBrief(String projectBrief) {
                this.projectBrief = projectBrief;
            }

            public int getInviteCode() {
                return inviteCode;
            }

            public void setInviteCode(int inviteCode) {
                this.inviteCode = inviteCode;
            }

            public int getAuthStatus() {
                return authStatus;
            }

            public void setAuthStatus(int authStatus) {
                this.authStatus = authStatus;
            }

            public Object getJoinId() {
                return joinId;
            }

            public void setJoinId(Object joinId) {
                this.joinId = joinId;
            }

            public String getProjectIdentify() {
                return projectIdentify;
            }

            public void setProjectIdentify(String projectIdentify) {
                this.projectIdentify = projectIdentify;
            }

            public String getPrjStatus() {
                return prjStatus;
            }

            public void setPrjStatus(String prjStatus) {
                this.prjStatus = prjStatus;
            }

            public Object getStartTime() {
                return startTime;
            }

            public void setStartTime(Object startTime) {
                this.startTime = startTime;
            }

            public int getSluice() {
                return sluice;
            }

            public void setSluice(int sluice) {
                this.sluice = sluice;
            }

            public int getIsGetCompanyInfo() {
                return isGetCompanyInfo;
            }

            public void setIsGetCompanyInfo(int isGetCompanyInfo) {
                this.isGetCompanyInfo = isGetCompanyInfo;
            }

            public String getProjectNumber() {
                return projectNumber;
            }

            public void setProjectNumber(String projectNumber) {
                this.projectNumber = projectNumber;
            }

            /**
             * Returns 0 because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the 18 fields in declaration order and ignores flags. writeInt and
             * writeString add no type tag, so the reader must call the matching read method at the
             * same position.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.status);
                dest.writeInt(this.updateBy);
                dest.writeString(this.updateTime);
                dest.writeInt(this.start);
                dest.writeInt(this.id);
                dest.writeString(this.projectName);
                dest.writeString(this.address);
                dest.writeString(this.projectPhone);
                dest.writeString(this.projectBrief);
                dest.writeInt(this.inviteCode);
                dest.writeInt(this.authStatus);
                // joinId and startTime hold whatever Gson read (a number, a string or a map), so
                // they are written as plain values.
                dest.writeValue(this.joinId);
                dest.writeString(this.projectIdentify);
                dest.writeString(this.prjStatus);
                dest.writeValue(this.startTime);
                dest.writeInt(this.sluice);
                dest.writeInt(this.isGetCompanyInfo);
                dest.writeString(this.projectNumber);
            }

            /**
             * Declared explicitly because adding the Parcel constructor removes the implicit
             * no-argument one, which plain construction still needs.
             */
            public RecordsBean() {
            }

            /**
             * Reads in exactly the order writeToParcel writes. If only the writes of projectName
             * and address were swapped, the name would come back in address and the address in
             * projectName, with no error raised.
             */
            protected RecordsBean(Parcel in) {
                this.status = in.readInt();
                this.updateBy = in.readInt();
                // readString returns null when null was written, so String fields survive a null
                // value across the parcel.
                this.updateTime = in.readString();
                this.start = in.readInt();
                this.id = in.readInt();
                this.projectName = in.readString();
                this.address = in.readString();
                this.projectPhone = in.readString();
                this.projectBrief = in.readString();
                this.inviteCode = in.readInt();
                this.authStatus = in.readInt();
                // readValue returns an object of the type writeValue tagged, so an Integer written
                // here comes back as an Integer and a null joinId comes back as null.
                this.joinId = in.readValue(Object.class.getClassLoader());
                this.projectIdentify = in.readString();
                this.prjStatus = in.readString();
                this.startTime = in.readValue(Object.class.getClassLoader());
                this.sluice = in.readInt();
                this.isGetCompanyInfo = in.readInt();
                this.projectNumber = in.readString();
            }

            /**
             * The Parcelable mechanism finds this field by the name CREATOR, so it has to stay
             * public static final under that name.
             */
            public static final Parcelable.Creator<ProjectRecordBean.DataBean.RecordsBean> CREATOR = new Parcelable.Creator<ProjectRecordBean.DataBean.RecordsBean>() {
                @Override
                public ProjectRecordBean.DataBean.RecordsBean createFromParcel(Parcel source) {
                    return new ProjectRecordBean.DataBean.RecordsBean(source);
                }

                @Override
                public ProjectRecordBean.DataBean.RecordsBean[] newArray(int size) {
                    // Only allocates the array; every slot starts as null.
                    return new ProjectRecordBean.DataBean.RecordsBean[size];
                }
            };
        }
    }
}
