/*
 * Carries one participant as three strings and is Parcelable, so lists of these can move between
 * Android components; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person who took part in a work order (name, phone, avatar path).
 */
public class JoinPeopleListBean implements Parcelable {

    private String userName;
    private String phoneNumber;
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Public and empty for code that builds the bean without a Parcel; the fields then stay null.
     */
    public JoinPeopleListBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes, since a Parcel holds values without names;
     * swapping two lines would put the phone into the name. Null strings come back as null.
     */
    protected JoinPeopleListBean(Parcel in) {
        this.userName = in.readString();
        this.phoneNumber = in.readString();
        this.avatar = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.avatar);
    }

    public static final Creator<JoinPeopleListBean> CREATOR = new Creator<JoinPeopleListBean>() {
        @Override
        public JoinPeopleListBean createFromParcel(Parcel source) {
            return new JoinPeopleListBean(source);
        }

        @Override
        public JoinPeopleListBean[] newArray(int size) {
            return new JoinPeopleListBean[size];
        }
    };
}
