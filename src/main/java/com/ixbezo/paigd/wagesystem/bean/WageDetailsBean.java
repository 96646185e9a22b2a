/*
 * Holds a response for one wage record: data carries a status, the person, basic salary, work
 * count, price and two amounts, plus a list of metered items, each with its own quantity, price,
 * amount and report images. Price and amount can be replaced on the record and on each item; every
 * other value stays as received.
 */
package com.ixbezo.paigd.wagesystem.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One issued wage record. itemList holds the metered items; it is empty for basic and time wages.
 */
public class WageDetailsBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    /**
     * tsStatus 0 means the record is not yet sent for review, so it can still be deleted.
     */
    public static class DataDTO {
        /**
         * A primitive int, so a missing status reads as 0, the same value that allows deletion.
         */
        private int tsStatus;
        /**
         * The date arrives as ready text; nothing here parses it.
         */
        private String sendDateStr;
        private String personName;
        private double basicSalary;
        private double workCount;
        private double price;
        private double amount;
        /**
         * Kept separate from amount, and with no setter, so it stays as received when amount is
         * replaced.
         */
        private double auditAmount;
        private String remark;
        private List<ItemListDTO> itemList;

        public int getTsStatus() {
            return tsStatus;
        }

        public String getSendDateStr() {
            return sendDateStr;
        }

        public String getPersonName() {
            return personName;
        }

        public double getBasicSalary() {
            return basicSalary;
        }

        public double getWorkCount() {
            return workCount;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getAuditAmount() {
            return auditAmount;
        }

        public String getRemark() {
            return remark;
        }

        public List<ItemListDTO> getItemList() {
            return itemList;
        }

        /**
         * One metered item. reportImages is a comma-separated list of paths under the image base.
         */
        public static class ItemListDTO {
            /**
             * Item and unit arrive as names here, whereas the accounting row bean sends codes.
             */
            private String hsfxName;
            private double quantity;
            private String jldwName;
            private double price;
            private double amount;
            /**
             * A value holding two names separated by a comma splits into two paths, and each one
             * then gets the image base put in front of it.
             */
            private String reportImages;

            public String getHsfxName() {
                return hsfxName;
            }

            public double getQuantity() {
                return quantity;
            }

            public String getJldwName() {
                return jldwName;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public String getReportImages() {
                return reportImages;
            }
        }
    }
}
