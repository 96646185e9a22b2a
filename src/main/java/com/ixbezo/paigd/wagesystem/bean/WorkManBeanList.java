/*
 * Response model for the worker picker. data.records holds WorkManBean entries, and each entry can
 * be written to and rebuilt from a Parcel, so a chosen worker and its ticked state can travel in
 * an Intent. The Parcel constructor must read the fields in the same order that writeToParcel
 * writes them: id, workerName, cellPhone, headImage, then select as one byte. If either side
 * changes order, every later field is read into the wrong slot.
 */
package com.ixbezo.paigd.wagesystem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Response bean for the worker picker. The page of workers sits under data.records.
 */
public class WorkManBeanList extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<WorkManBean> records;

        public List<WorkManBean> getRecords() {
            return records;
        }

        /**
         * One worker. Parcelable because the picker hands the chosen workers back in an Intent;
         * select is the ticked state and travels with it.
         */
        public static class WorkManBean implements Parcelable {
            private String id;
            private String workerName;
            private String cellPhone;
            private String headImage;
            private boolean select;

            /**
             * Empty constructor, kept next to the Parcel constructor so that a worker can be
             * created blank and then filled through the setters.
             */
            public WorkManBean() {
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getWorkerName() {
                return workerName;
            }

            public void setWorkerName(String workerName) {
                this.workerName = workerName;
            }

            public String getCellPhone() {
                return cellPhone;
            }

            public String getHeadImage() {
                return headImage;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            protected WorkManBean(Parcel in) {
                id = in.readString();
                workerName = in.readString();
                cellPhone = in.readString();
                headImage = in.readString();
                // Any non-zero byte reads back as true, and writeToParcel only ever writes 1 or 0,
                // so the ticked state survives the round trip exactly.
                select = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(workerName);
                dest.writeString(cellPhone);
                dest.writeString(headImage);
                // select travels as a single byte: 1 when ticked, 0 otherwise. This write is last,
                // matching the read at the end of the Parcel constructor.
                dest.writeByte((byte) (select ? 1 : 0));
            }

            @Override
            public int describeContents() {
                // The fields are only strings and a byte, with no file descriptors, so there are
                // no special contents to report.
                return 0;
            }

            /**
             * Parcelable needs this field. Android uses CREATOR to rebuild workers one at a time
             * through the Parcel constructor, and to allocate typed arrays of the size newArray is
             * given.
             */
            public static final Creator<WorkManBean> CREATOR = new Creator<WorkManBean>() {
                @Override
                public WorkManBean createFromParcel(Parcel in) {
                    return new WorkManBean(in);
                }

                @Override
                public WorkManBean[] newArray(int size) {
                    return new WorkManBean[size];
                }
            };
        }
    }
}
