/*
 * Lists the companies the user created. Each RecordsBean implements Parcelable, so one company can
 * be handed between Android components inside an Intent or Bundle. writeToParcel and the Parcel
 * constructor move all six fields in the same order, and CREATOR lets Android rebuild the object
 * on the receiving side.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * The companies the user created.
 */
public class CompanyRecordBean extends HttpBaseResponseBean {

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
            private String corpName;
            private String inviteCode;
            private String phone;
            private String remark;
            private String corpCodeImage;

            public int getId() {
                return id;
            }

            public String getCorpName() {
                return corpName;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public String getPhone() {
                return phone;
            }

            public String getRemark() {
                return remark;
            }

            public String getCorpCodeImage() {
                return corpCodeImage;
            }

            /**
             * This is the only declared constructor, so Java supplies no implicit no-arg one. It
             * reads the fields in exactly the order writeToParcel writes them: the int id, then
             * five Strings.
             */
            protected RecordsBean(Parcel in) {
                id = in.readInt();
                corpName = in.readString();
                inviteCode = in.readString();
                phone = in.readString();
                remark = in.readString();
                corpCodeImage = in.readString();
            }

            /**
             * The order must match the Parcel constructor. To add a field, add it at the same
             * position in both, or every later field is read into the wrong slot. writeString
             * accepts null, so absent text comes back as null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(corpName);
                dest.writeString(inviteCode);
                dest.writeString(phone);
                dest.writeString(remark);
                dest.writeString(corpCodeImage);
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
             * renaming it breaks unparcelling. newArray serves typed arrays of records.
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
