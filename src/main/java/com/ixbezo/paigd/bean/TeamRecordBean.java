/*
 * Wraps the user's teams as a record list inside a DataBean, with no total. Each RecordsBean holds
 * five strings and is Parcelable, so one team can be passed between Android components; its Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The teams the user created.
 */
public class TeamRecordBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Has no no-argument constructor; the only one reads a Parcel.
         */
        public static class RecordsBean implements Parcelable {
            private String id;
            private String groupName;
            private String inviteCode;
            private String leaderPhone;
            private String remark;

            public String getId() {
                return id;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public String getLeaderPhone() {
                return leaderPhone;
            }

            public String getRemark() {
                return remark;
            }

            /**
             * The order here must match writeToParcel exactly, since a Parcel holds values without
             * names; a mismatch would swap strings such as inviteCode and leaderPhone, and null
             * strings come back as null.
             */
            protected RecordsBean(Parcel in) {
                id = in.readString();
                groupName = in.readString();
                inviteCode = in.readString();
                leaderPhone = in.readString();
                remark = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(groupName);
                dest.writeString(inviteCode);
                dest.writeString(leaderPhone);
                dest.writeString(remark);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this static field by name when it rebuilds a record;
             * createFromParcel hands the Parcel to the protected constructor.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel in) {
                    return new RecordsBean(in);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    return new RecordsBean[size];
                }
            };
        }
    }
}
