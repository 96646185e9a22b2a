/*
 * Models the answer that lists receivers. data wraps a list of records, and each record can be
 * flattened into a Parcel, so a picked person can travel inside an Intent or a Bundle. Only the
 * selection flag can be changed; every other field is read through getters.
 */
package com.ixbezo.paigd.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * A page of people who can receive a work order or take part in it. id is text: the pickers hand
 * it on as a String extra.
 */
public class ReceiverBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements Parcelable {

            private String id;
            private String userName;
            private String phoneNumber;
            private String avatar;
            private String postCode;
            /**
             * This selection mark is the only field with a setter. It is also written into the
             * parcel, so a picked state survives the trip between screens.
             */
            private boolean chcked;

            public String getId() {
                return id;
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

            public String getPostCode() {
                return postCode;
            }

            public boolean isChcked() {
                return chcked;
            }

            public void setChcked(boolean chcked) {
                this.chcked = chcked;
            }

            public RecordsBean() {
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them: five strings, then
             * the flag as one byte. Changing one side without the other shifts every later value.
             */
            protected RecordsBean(Parcel in) {
                this.id = in.readString();
                this.userName = in.readString();
                this.phoneNumber = in.readString();
                this.avatar = in.readString();
                this.postCode = in.readString();
                // Any non-zero byte reads as checked; writeToParcel only writes 1 or 0.
                this.chcked = in.readByte() != 0;
            }

            @Override
            public int describeContents() {
                // 0 means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.userName);
                dest.writeString(this.phoneNumber);
                dest.writeString(this.avatar);
                dest.writeString(this.postCode);
                dest.writeByte(this.chcked ? (byte) 1 : (byte) 0);
            }

            /**
             * Android finds this static field by its name to rebuild records, so it must stay
             * public, static and named CREATOR.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel source) {
                    return new RecordsBean(source);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    // Used when a whole array of records is unparcelled; the slots start out null.
                    return new RecordsBean[size];
                }
            };
        }
    }
}
