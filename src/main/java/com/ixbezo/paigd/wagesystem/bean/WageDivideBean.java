/*
 * Holds a response describing how a wage is split: data lists one record per card holder, with the
 * holder's name, share amount, telephone and bank account, all read-only.
 */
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

    public static class DataDTO {
        private List<RecordsDTO> records;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public static class RecordsDTO {
            private String hfPersonName;
            /**
             * The share paid to this holder; nothing here checks that the shares add up to the
             * wage.
             */
            private double amount;
            private String telephone;
            private String bankAccount;

            public String getHfPersonName() {
                return hfPersonName;
            }

            public double getAmount() {
                return amount;
            }

            public String getTelephone() {
                return telephone;
            }

            public String getBankAccount() {
                return bankAccount;
            }
        }
    }
}
