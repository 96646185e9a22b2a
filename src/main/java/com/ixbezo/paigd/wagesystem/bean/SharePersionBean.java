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

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private int total;
        private List<RecordsDTO> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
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
            private Double money;
            private boolean check;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.userName);
                dest.writeString(this.telephone);
                dest.writeString(this.bankName);
                dest.writeString(this.idCard);
                dest.writeString(this.bankAccount);
            }

            public RecordsDTO() {
            }

            protected RecordsDTO(Parcel in) {
                this.id = in.readInt();
                this.userName = in.readString();
                this.telephone = in.readString();
                this.bankName = in.readString();
                this.idCard = in.readString();
                this.bankAccount = in.readString();
            }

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
