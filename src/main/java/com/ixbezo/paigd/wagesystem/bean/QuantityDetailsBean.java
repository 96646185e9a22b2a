/*
 * Holds a server response with one person's detail: a header of ids, names, cycleDate and a total,
 * plus a list of work records with quantity, price and amount. It moves between Android components
 * as a Parcel through three levels. QuantityDetailsBean writes its DataDTO with writeParcelable,
 * DataDTO writes its RecordsDTO list with writeTypedList, and each RecordsDTO writes its own
 * fields. The money and quantity fields are nullable Double, and their getters turn null into 0.
 * The parcel keeps the null itself, so a round trip preserves it. Each class must read its fields
 * in the order it writes them.
 */
package com.ixbezo.paigd.wagesystem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * @descripiton 计量工资明细
 */
public class QuantityDetailsBean extends HttpBaseResponseBean implements Parcelable {
    /**
     * data : {"id":1,"projectId":1,"teamId":"0","personId":"1","sumTotal":0,"records":[{"id":1,"hsfxCode":"hsfxCode","hsfxName":"结算分项名称","jldwCode":"jldwCode","jldwName":"jldwName","quantity":0,"price":0,"amount":0,"reportImages":"jldwName","auditId":0,"status":0},{"id":1,"hsfxCode":"hsfxCode","hsfxName":"结算分项名称","jldwCode":"jldwCode","jldwName":"jldwName","quantity":0,"price":0,"amount":0,"reportImages":"jldwName","auditId":0,"status":0},{"id":1,"hsfxCode":"hsfxCode","hsfxName":"结算分项名称","jldwCode":"jldwCode","jldwName":"jldwName","quantity":0,"price":0,"amount":0,"reportImages":"jldwName","auditId":0,"status":0}]}
     */

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * writeParcelable stores the class name ahead of the contents, which lets readParcelable find
     * DataDTO.CREATOR later. A null data is written as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    /**
     * DataDTO's class loader is passed so the class name written by writeParcelable can be
     * resolved. This read must stay paired with that write.
     */
    public void readFromParcel(Parcel source) {
        this.data = source.readParcelable(DataDTO.class.getClassLoader());
    }

    public QuantityDetailsBean() {
    }

    /**
     * Reads the same single entry as readFromParcel.
     */
    protected QuantityDetailsBean(Parcel in) {
        this.data = in.readParcelable(DataDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator<QuantityDetailsBean> CREATOR = new Parcelable.Creator<QuantityDetailsBean>() {
        @Override
        public QuantityDetailsBean createFromParcel(Parcel source) {
            return new QuantityDetailsBean(source);
        }

        @Override
        public QuantityDetailsBean[] newArray(int size) {
            return new QuantityDetailsBean[size];
        }
    };

    /**
     * Zero: the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Header of the detail: ids, person, cycleDate, the nullable total sumTotal and the records
     * list.
     */
    public static class DataDTO implements Parcelable {
        /**
         * id : 1
         * projectId : 1
         * teamId : 0
         * personId : 1
         * sumTotal : 0
         * records : [{"id":1,"hsfxCode":"hsfxCode","hsfxName":"结算分项名称","jldwCode":"jldwCode","jldwName":"jldwName","quantity":0,"price":0,"amount":0,"reportImages":"jldwName","auditId":0,"status":0},{"id":1,"hsfxCode":"hsfxCode","hsfxName":"结算分项名称","jldwCode":"jldwCode","jldwName":"jldwName","quantity":0,"price":0,"amount":0,"reportImages":"jldwName","auditId":0,"status":0},{"id":1,"hsfxCode":"hsfxCode","hsfxName":"结算分项名称","jldwCode":"jldwCode","jldwName":"jldwName","quantity":0,"price":0,"amount":0,"reportImages":"jldwName","auditId":0,"status":0}]
         */

        private int id;
        private int projectId;
        private String teamId;
        private String personId;
        private String personName;
        private String cycleDate;
        /**
         * Boxed so a missing total can stay null; read it through getSumTotal to get 0 instead.
         */
        private Double sumTotal;
        private List<RecordsDTO> records;

        /**
         * Mixing the int literal 0 with a Double makes the whole expression a double. So null
         * yields 0.0 and 12.5 yields 12.5, each boxed again, and the result is never null.
         */
        public Double getSumTotal() {
            return sumTotal == null ? 0 : sumTotal;
        }

        public void setSumTotal(Double sumTotal) {
            this.sumTotal = sumTotal;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public String getPersonId() {
            return personId;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public String getPersonName() {
            return personName;
        }

        public void setPersonName(String personName) {
            this.personName = personName;
        }

        public String getCycleDate() {
            return cycleDate;
        }

        public void setCycleDate(String cycleDate) {
            this.cycleDate = cycleDate;
        }


        public List<RecordsDTO> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
        }

        /**
         * Order is id, projectId, teamId, personId, personName, cycleDate, records, sumTotal.
         * sumTotal comes last even though it is declared before records. writeValue tags the
         * value's type, so a null total comes back as null, not 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.projectId);
            dest.writeString(this.teamId);
            dest.writeString(this.personId);
            dest.writeString(this.personName);
            dest.writeString(this.cycleDate);
            dest.writeTypedList(this.records);
            dest.writeValue(this.sumTotal);
        }

        /**
         * Mirrors writeToParcel step by step. records is rebuilt as a new ArrayList, or null if
         * null was written, and the readValue result is cast back to Double.
         */
        public void readFromParcel(Parcel source) {
            this.id = source.readInt();
            this.projectId = source.readInt();
            this.teamId = source.readString();
            this.personId = source.readString();
            this.personName = source.readString();
            this.cycleDate = source.readString();
            this.records = source.createTypedArrayList(RecordsDTO.CREATOR);
            this.sumTotal = (Double) source.readValue(Double.class.getClassLoader());
        }

        public DataDTO() {
        }

        /**
         * Same order as readFromParcel; keep all three in step.
         */
        protected DataDTO(Parcel in) {
            this.id = in.readInt();
            this.projectId = in.readInt();
            this.teamId = in.readString();
            this.personId = in.readString();
            this.personName = in.readString();
            this.cycleDate = in.readString();
            this.records = in.createTypedArrayList(RecordsDTO.CREATOR);
            this.sumTotal = (Double) in.readValue(Double.class.getClassLoader());
        }

        public static final Parcelable.Creator<DataDTO> CREATOR = new Parcelable.Creator<DataDTO>() {
            @Override
            public DataDTO createFromParcel(Parcel source) {
                return new DataDTO(source);
            }

            @Override
            public DataDTO[] newArray(int size) {
                return new DataDTO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * One work record. id, auditId and status are ints that start at 0, while quantity, price
         * and amount are nullable Double.
         */
        public static class RecordsDTO implements Parcelable {
            /**
             * id : 1
             * hsfxCode : hsfxCode
             * hsfxName : 结算分项名称
             * jldwCode : jldwCode
             * jldwName : jldwName
             * quantity : 0
             * price : 0
             * amount : 0
             * reportImages : jldwName
             * auditId : 0
             * status : 0
             */

            private int id;
            private String hsfxCode;
            private String hsfxName;
            private String jldwCode;
            private String jldwName;
            private Double quantity;
            private Double price;
            private Double amount;
            private String reportImages;
            private int auditId;
            private int status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getHsfxCode() {
                return hsfxCode;
            }

            public void setHsfxCode(String hsfxCode) {
                this.hsfxCode = hsfxCode;
            }

            public String getHsfxName() {
                return hsfxName;
            }

            public void setHsfxName(String hsfxName) {
                this.hsfxName = hsfxName;
            }

            public String getJldwCode() {
                return jldwCode;
            }

            public void setJldwCode(String jldwCode) {
                this.jldwCode = jldwCode;
            }

            public String getJldwName() {
                return jldwName;
            }

            public void setJldwName(String jldwName) {
                this.jldwName = jldwName;
            }

            /**
             * Same null-to-zero rule as getSumTotal: null gives 0.0 and 3.0 gives 3.0. Through
             * this getter a caller cannot tell a missing quantity from a zero one.
             */
            public Double getQuantity() {
                return quantity == null ? 0 : quantity;
            }

            public void setQuantity(Double quantity) {
                this.quantity = quantity;
            }

            public Double getPrice() {
                return price == null ? 0 : price;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            /**
             * amount is stored as delivered and is not computed here from quantity and price. With
             * quantity 2.0, price 5.0 and amount null, this getter still returns 0.0.
             */
            public Double getAmount() {
                return amount == null ? 0 : amount;
            }

            public void setAmount(Double amount) {
                this.amount = amount;
            }

            public String getReportImages() {
                return reportImages;
            }

            public void setReportImages(String reportImages) {
                this.reportImages = reportImages;
            }

            public int getAuditId() {
                return auditId;
            }

            public void setAuditId(int auditId) {
                this.auditId = auditId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            /**
             * Layout is id, four strings, then quantity, price and amount through writeValue so
             * nulls survive, then reportImages, auditId and status.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.hsfxCode);
                dest.writeString(this.hsfxName);
                dest.writeString(this.jldwCode);
                dest.writeString(this.jldwName);
                dest.writeValue(this.quantity);
                dest.writeValue(this.price);
                dest.writeValue(this.amount);
                dest.writeString(this.reportImages);
                dest.writeInt(this.auditId);
                dest.writeInt(this.status);
            }

            /**
             * Fills an existing instance in the same order. The three Doubles come back through
             * readValue and a cast, so a null that was written stays null.
             */
            public void readFromParcel(Parcel source) {
                this.id = source.readInt();
                this.hsfxCode = source.readString();
                this.hsfxName = source.readString();
                this.jldwCode = source.readString();
                this.jldwName = source.readString();
                this.quantity = (Double) source.readValue(Double.class.getClassLoader());
                this.price = (Double) source.readValue(Double.class.getClassLoader());
                this.amount = (Double) source.readValue(Double.class.getClassLoader());
                this.reportImages = source.readString();
                this.auditId = source.readInt();
                this.status = source.readInt();
            }

            public RecordsDTO() {
            }

            /**
             * Parcel constructor behind CREATOR; its order is identical to readFromParcel.
             */
            protected RecordsDTO(Parcel in) {
                this.id = in.readInt();
                this.hsfxCode = in.readString();
                this.hsfxName = in.readString();
                this.jldwCode = in.readString();
                this.jldwName = in.readString();
                this.quantity = (Double) in.readValue(Double.class.getClassLoader());
                this.price = (Double) in.readValue(Double.class.getClassLoader());
                this.amount = (Double) in.readValue(Double.class.getClassLoader());
                this.reportImages = in.readString();
                this.auditId = in.readInt();
                this.status = in.readInt();
            }

            /**
             * createTypedArrayList in DataDTO calls this once per element to build the records
             * list.
             */
            public static final Parcelable.Creator<RecordsDTO> CREATOR = new Parcelable.Creator<RecordsDTO>() {
                @Override
                public RecordsDTO createFromParcel(Parcel source) {
                    return new RecordsDTO(source);
                }

                @Override
                public RecordsDTO[] newArray(int size) {
                    return new RecordsDTO[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }
        }
    }
}
