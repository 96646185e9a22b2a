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

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * tsStatus 0 means the record is not yet sent for review, so it can still be deleted.
     */
    public static class DataDTO {
        private int tsStatus;
        private String sendDateStr;
        private String personName;
        private double basicSalary;
        private double workCount;
        private double price;
        private double amount;
        private double auditAmount;
        private String remark;
        private List<ItemListDTO> itemList;

        public int getTsStatus() {
            return tsStatus;
        }

        public void setTsStatus(int tsStatus) {
            this.tsStatus = tsStatus;
        }

        public String getSendDateStr() {
            return sendDateStr;
        }

        public void setSendDateStr(String sendDateStr) {
            this.sendDateStr = sendDateStr;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public double getBasicSalary() {
            return basicSalary;
        }

        public void setBasicSalary(double basicSalary) {
            this.basicSalary = basicSalary;
        }

        public double getWorkCount() {
            return workCount;
        }

        public void setWorkCount(double workCount) {
            this.workCount = workCount;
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

        public void setAuditAmount(double auditAmount) {
            this.auditAmount = auditAmount;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public List<ItemListDTO> getItemList() {
            return itemList;
        }

        public void setItemList(List<ItemListDTO> itemList) {
            this.itemList = itemList;
        }

        /**
         * One metered item. reportImages is a comma-separated list of paths under the image base.
         */
        public static class ItemListDTO {
            private String hsfxName;
            private double quantity;
            private String jldwName;
            private double price;
            private double amount;
            private String reportImages;

            public String getHsfxName() {
                return hsfxName;
            }

            public void setHsfxName(String hsfxName) {
                this.hsfxName = hsfxName;
            }

            public double getQuantity() {
                return quantity;
            }

            public void setQuantity(double quantity) {
                this.quantity = quantity;
            }

            public String getJldwName() {
                return jldwName;
            }

            public void setJldwName(String jldwName) {
                this.jldwName = jldwName;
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

            public void setReportImages(String reportImages) {
                this.reportImages = reportImages;
            }
        }
    }
}
