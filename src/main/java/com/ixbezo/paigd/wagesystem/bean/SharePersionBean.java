/*
 * Holds a response that lists the card holders linked to one worker. Each record carries an id and
 * five text fields from the response, plus two fields that only the screen sets, and it can be
 * parcelled to move between screens. Only the six response fields travel, so after unparcelling
 * money is null and check is false again.
 */
package com.ixbezo.paigd.wagesystem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Card holders of one worker: the people whose bank cards a wage can be split onto.
 */
public class SharePersionBean extends HttpBaseResponseBean {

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
         * One card holder. money and check are set on the screen only: money stays null until an
         * amount is entered, check marks the rows taken into the split. Neither is parcelled.
         */
        public static class RecordsDTO implements Parcelable {
            private int id;
            private String userName;
            private String telephone;
            private String bankName;
            private String idCard;
            private String bankAccount;
            /**
             * Boxed so that null can mean no amount yet, as distinct from an entered zero.
             */
            private Double money;
            /**
             * Defaults to false, so a new or unparcelled record starts unchecked.
             */
            private boolean check;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getBankName() {
                return bankName;
            }

            public String getIdCard() {
                return idCard;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public Double getMoney() {
                return money;
            }

            public void setMoney(Double money) {
                this.money = money;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * No file descriptors are written, so no content flags are reported.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the int id and then five strings; the Parcel constructor must read in this
             * same order, and any field added to the parcel must be added to both.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.userName);
                dest.writeString(this.telephone);
                dest.writeString(this.bankName);
                dest.writeString(this.idCard);
                dest.writeString(this.bankAccount);
            }

            /**
             * A no-argument constructor for building a record outside parcelling; all fields start
             * at zero, null or false.
             */
            public RecordsDTO() {
            }

            /**
             * Leaves money null and check false, since neither was written.
             */
            protected RecordsDTO(Parcel in) {
                this.id = in.readInt();
                this.userName = in.readString();
                this.telephone = in.readString();
                this.bankName = in.readString();
                this.idCard = in.readString();
                this.bankAccount = in.readString();
            }

            /**
             * The platform looks up this static field, named exactly CREATOR, to rebuild records
             * from a Parcel.
             */
            public static final Creator<RecordsDTO> CREATOR = new Creator<RecordsDTO>() {
                @Override
                public RecordsDTO createFromParcel(Parcel source) {
                    return new RecordsDTO(source);
                }

                @Override
                public RecordsDTO[] newArray(int size) {
                    return new RecordsDTO[size];
                }
            };
        }
    }
}
