/*
 * Holds a server response whose payload is a list of per-person wage rows, and lets it travel
 * between Android components as a Parcel. GrantWagesBean parcels only its list and leaves each
 * element to DataDTO. In DataDTO, writeToParcel, readFromParcel and the Parcel constructor all
 * walk the same eleven fields in the same order. A field added to DataDTO must go at the same
 * position in all three, or every later value is read from the wrong bytes.
 */
package com.ixbezo.paigd.wagesystem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

public class GrantWagesBean extends HttpBaseResponseBean implements Parcelable {
    /**
     * data : [{"personId":"1234","workCount":10,"price":100,"basicSalary":1000,"amount":10000,"remark":"备注"}]
     */

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }


    /**
     * Writes only the list; fields inherited from HttpBaseResponseBean are not written here, so a
     * copy rebuilt through CREATOR carries just data. A null list is written as a length of -1 and
     * comes back as null, and an empty list comes back as an empty ArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    /**
     * Replaces data with a new ArrayList read from the parcel's current position, so it must meet
     * the layout writeToParcel produced, the same one the Parcel constructor reads.
     */
    public void readFromParcel(Parcel source) {
        this.data = source.createTypedArrayList(DataDTO.CREATOR);
    }

    public GrantWagesBean() {
    }

    protected GrantWagesBean(Parcel in) {
        this.data = in.createTypedArrayList(DataDTO.CREATOR);
    }

    /**
     * The framework looks this up to rebuild instances, for example from a Bundle or Intent extra,
     * so it must stay public static final and be named CREATOR.
     */
    public static final Parcelable.Creator<GrantWagesBean> CREATOR = new Parcelable.Creator<GrantWagesBean>() {
        @Override
        public GrantWagesBean createFromParcel(Parcel source) {
            return new GrantWagesBean(source);
        }

        @Override
        public GrantWagesBean[] newArray(int size) {
            return new GrantWagesBean[size];
        }
    };

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * One wage row for one person. The numeric fields are primitives, so a new instance starts
     * with them at 0 and they can never be null.
     */
    public static class DataDTO implements Parcelable {
        /**
         * personId : 1234
         * workCount : 10
         * price : 100
         * basicSalary : 1000
         * amount : 10000
         * auditAmount: 2222.22
         * remark : 备注
         */

        private String personId;
        private String personName;
        private double workCount;
        private double price;
        private double basicSalary;
        private double amount;
        private double auditAmount;
        private String remark;
        private int type;
        private int id;
        private int wageType;

        public int getWageType() {
            return wageType;
        }

        public void setWageType(int wageType) {
            this.wageType = wageType;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Primitive overload; the Double overload further down writes the same field.
         */
        public void setBasicSalary(double basicSalary) {
            this.basicSalary = basicSalary;
        }

        public double getAuditAmount() {
            return auditAmount;
        }

        public void setAuditAmount(double auditAmount) {
            this.auditAmount = auditAmount;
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

        /**
         * Boxes the primitive field, so the result is never null even though the return type would
         * allow it.
         */
        public Double getBasicSalary() {
            return basicSalary;
        }

        /**
         * The argument is unboxed on assignment, so passing null throws NullPointerException
         * instead of storing anything.
         */
        public void setBasicSalary(Double basicSalary) {
            this.basicSalary = basicSalary;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Layout is personId and personName, then workCount, price, basicSalary, amount and
         * auditAmount as doubles, then remark, then type, id and wageType as ints. Null strings
         * survive the writeString and readString pair as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.personId);
            dest.writeString(this.personName);
            dest.writeDouble(this.workCount);
            dest.writeDouble(this.price);
            dest.writeDouble(this.basicSalary);
            dest.writeDouble(this.amount);
            dest.writeDouble(this.auditAmount);
            dest.writeString(this.remark);
            dest.writeInt(this.type);
            dest.writeInt(this.id);
            dest.writeInt(this.wageType);
        }

        /**
         * Fills an existing instance and must consume fields in exactly the order writeToParcel
         * wrote them.
         */
        public void readFromParcel(Parcel source) {
            this.personId = source.readString();
            this.personName = source.readString();
            this.workCount = source.readDouble();
            this.price = source.readDouble();
            this.basicSalary = source.readDouble();
            this.amount = source.readDouble();
            this.auditAmount = source.readDouble();
            this.remark = source.readString();
            this.type = source.readInt();
            this.id = source.readInt();
            this.wageType = source.readInt();
        }

        public DataDTO() {
        }

        /**
         * Same read order as readFromParcel; keep both in step with writeToParcel.
         */
        protected DataDTO(Parcel in) {
            this.personId = in.readString();
            this.personName = in.readString();
            this.workCount = in.readDouble();
            this.price = in.readDouble();
            this.basicSalary = in.readDouble();
            this.amount = in.readDouble();
            this.auditAmount = in.readDouble();
            this.remark = in.readString();
            this.type = in.readInt();
            this.id = in.readInt();
            this.wageType = in.readInt();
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
    }
}
