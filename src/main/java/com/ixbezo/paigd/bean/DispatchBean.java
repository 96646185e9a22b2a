/*
 * Holds one page of dispatch notes. A DataBean carries the total and the records; each record
 * gives a note's status, four ids, name, date, company, group, contact person, phone and project.
 * RecordsBean implements Parcelable: it writes four ints and then seven Strings in field order,
 * and its Parcel constructor reads them back in the same order, so one note can be handed whole to
 * another Android component.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of dispatch notes.
 */
public class DispatchBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Held apart from records, so it need not equal records.size().
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Passed to DispatchDetailsActivity under "bean".
         */
        public static class RecordsBean implements Parcelable {
            /**
             * An int code whose meaning is not defined here; it reads 0 when never set.
             */
            private int status;
            /**
             * These ids are ints that read 0 when never set, so 0 cannot be told apart from a
             * missing id.
             */
            private int particCpyId;
            private int projectId;
            private int teamId;
            private String dispatchName;
            private String dispatchDate;
            private String corpName;
            private String groupName;
            private String userName;
            private String phoneNumber;
            private String projectName;

            public int getStatus() {
                return status;
            }

            public int getParticCpyId() {
                return particCpyId;
            }

            public int getProjectId() {
                return projectId;
            }

            public int getTeamId() {
                return teamId;
            }

            public String getDispatchName() {
                return dispatchName;
            }

            public String getDispatchDate() {
                return dispatchDate;
            }

            public String getCorpName() {
                return corpName;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getUserName() {
                return userName;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getProjectName() {
                return projectName;
            }

            /**
             * 0 means the parcel carries no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Four ints (status, particCpyId, projectId, teamId), then seven Strings. The Parcel
             * constructor must read this exact sequence; adding a field to only one of the two
             * misplaces every later value.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.status);
                dest.writeInt(this.particCpyId);
                dest.writeInt(this.projectId);
                dest.writeInt(this.teamId);
                dest.writeString(this.dispatchName);
                dest.writeString(this.dispatchDate);
                dest.writeString(this.corpName);
                dest.writeString(this.groupName);
                dest.writeString(this.userName);
                dest.writeString(this.phoneNumber);
                dest.writeString(this.projectName);
            }

            /**
             * Declaring the Parcel constructor removes the implicit no-arg one, so this empty
             * constructor keeps plain construction possible.
             */
            public RecordsBean() {
            }

            /**
             * Mirrors writeToParcel read for read; null Strings written by writeString come back
             * as null.
             */
            protected RecordsBean(Parcel in) {
                this.status = in.readInt();
                this.particCpyId = in.readInt();
                this.projectId = in.readInt();
                this.teamId = in.readInt();
                this.dispatchName = in.readString();
                this.dispatchDate = in.readString();
                this.corpName = in.readString();
                this.groupName = in.readString();
                this.userName = in.readString();
                this.phoneNumber = in.readString();
                this.projectName = in.readString();
            }

            /**
             * Android looks up this exact field name to rebuild a RecordsBean from a parcel.
             */
            public static final Parcelable.Creator<RecordsBean> CREATOR = new Parcelable.Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel source) {
                    return new RecordsBean(source);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    return new RecordsBean[size];
                }
            };
        }
    }
}
