/*
 * Holds a server response with three numeric totals and a team id. Only the nested DataDTO is
 * Parcelable; WageIndexDataBean is not, so only its data can be put into a Parcel. DataDTO writes
 * the three nullable Double totals with writeValue and then teamId, and reads them back in that
 * order.
 */
package com.ixbezo.paigd.wagesystem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

public class WageIndexDataBean extends HttpBaseResponseBean{
    /**
     * data : {"totalBasicSalary":22222,"totalAuditAmount":22222,"totalWorkAmount":22222,"teamId":""}
     */

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }



    public static class DataDTO implements Parcelable {
        /**
         * totalBasicSalary : 22222
         * totalAuditAmount : 22222
         * totalWorkAmount : 22222
         * teamId :
         */

        private Double totalBasicSalary;
        private Double totalAuditAmount;
        private Double totalWorkAmount;
        private String teamId;

        /**
         * Returns the field as is, so it may be null. There is no null-to-zero mapping here as in
         * QuantityDetailsBean, so callers that unbox need their own null check; the same holds for
         * the other two totals.
         */
        public Double getTotalBasicSalary() {
            return totalBasicSalary;
        }

        public void setTotalBasicSalary(Double totalBasicSalary) {
            this.totalBasicSalary = totalBasicSalary;
        }

        public Double getTotalAuditAmount() {
            return totalAuditAmount;
        }

        public void setTotalAuditAmount(Double totalAuditAmount) {
            this.totalAuditAmount = totalAuditAmount;
        }

        public Double getTotalWorkAmount() {
            return totalWorkAmount;
        }

        public void setTotalWorkAmount(Double totalWorkAmount) {
            this.totalWorkAmount = totalWorkAmount;
        }

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        /**
         * writeValue records a type tag for each value, so a null total is read back as null. A
         * plain writeDouble and readDouble pair could not carry null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.totalBasicSalary);
            dest.writeValue(this.totalAuditAmount);
            dest.writeValue(this.totalWorkAmount);
            dest.writeString(this.teamId);
        }

        /**
         * Fills an existing instance in the same order; the casts to Double match the boxed values
         * that writeValue stored.
         */
        public void readFromParcel(Parcel source) {
            this.totalBasicSalary = (Double) source.readValue(Double.class.getClassLoader());
            this.totalAuditAmount = (Double) source.readValue(Double.class.getClassLoader());
            this.totalWorkAmount = (Double) source.readValue(Double.class.getClassLoader());
            this.teamId = source.readString();
        }

        public DataDTO() {
        }

        protected DataDTO(Parcel in) {
            this.totalBasicSalary = (Double) in.readValue(Double.class.getClassLoader());
            this.totalAuditAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.totalWorkAmount = (Double) in.readValue(Double.class.getClassLoader());
            this.teamId = in.readString();
        }

        /**
         * Rebuilds DataDTO through the Parcel constructor, which reads in the same order as
         * readFromParcel.
         */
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
