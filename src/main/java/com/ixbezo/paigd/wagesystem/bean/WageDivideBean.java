package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * How one wage is split across card holders, one record per holder.
 */
public class WageDivideBean extends HttpBaseResponseBean {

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

        public static class RecordsDTO {
            private String hfPersonName;
            private double amount;
            private String telephone;
            private String bankAccount;

            public String getHfPersonName() {
                return hfPersonName;
            }

            public void setHfPersonName(String hfPersonName) {
                this.hfPersonName = hfPersonName;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
            }
        }
    }
}
