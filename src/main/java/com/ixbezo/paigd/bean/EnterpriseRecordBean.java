/*
 * Lists the enterprises the user created. Each RecordsBean implements Parcelable, so one
 * enterprise can be handed between Android components inside an Intent or Bundle. writeToParcel
 * and the Parcel constructor move all six fields in the same order, and CREATOR lets Android
 * rebuild the object on the receiving side.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The enterprises the user created.
 */
public class EnterpriseRecordBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This answer carries no total, only the records.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements Parcelable {
            private int id;
            private String enterpriseName;
            private String inviteCode;
            private String phoneNumber;
            private String remark;
            private String logo;

            public int getId() {
                return id;
            }

            public String getEnterpriseName() {
                return enterpriseName;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public String getPhoneNumber() {
                return phoneNumber;
            }

            public String getRemark() {
                return remark;
            }

            public String getLogo() {
                return logo;
            }

            /**
             * This is the only declared constructor, so Java supplies no implicit no-arg one. It
             * reads the int id and then five Strings, matching writeToParcel.
             */
            protected RecordsBean(Parcel in) {
                id = in.readInt();
                enterpriseName = in.readString();
                inviteCode = in.readString();
                phoneNumber = in.readString();
                remark = in.readString();
                logo = in.readString();
            }

            /**
             * The order must match the Parcel constructor exactly. A field added to only one side
             * shifts every later value into the wrong field. writeString accepts null, so absent
             * text comes back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(enterpriseName);
                dest.writeString(inviteCode);
                dest.writeString(phoneNumber);
                dest.writeString(remark);
                dest.writeString(logo);
            }

            /**
             * 0 tells Android the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up a public static field named CREATOR to rebuild instances, so
             * renaming it breaks unparcelling.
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
