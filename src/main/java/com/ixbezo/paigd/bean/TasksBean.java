/*
 * Models a page of work orders: the response holds a DataBean whose records are RecordsBean items,
 * and TaskBean.DataBean reuses RecordsBean as its data type. RecordsBean implements Parcelable by
 * hand: writeToParcel writes each field in a fixed order, the Parcel constructor reads them back
 * in that same order, and CREATOR ties that constructor to Android's unparcelling. Adding,
 * removing or reordering a field means changing both methods together, or every later field is
 * read from the wrong slot. Booleans travel as single bytes, and the accounting list travels as a
 * typed list of AccountingBean.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of work orders. A record travels in Intents (extras data, bean, paiBean).
 */
public class TasksBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Has only the record list; unlike InformationBean there is no total.
     */
    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements Parcelable {

            /**
             * id, taskStatus and status are ints, so a missing value reads as 0 and cannot be told
             * apart from a real 0.
             */
            private int id;
            private int taskStatus;
            private int status;
            private String parentTaskId;
            private String taskTitle;
            private String taskContent;
            private String taskArea;
            /**
             * Each plan time has a raw field and a Lab field; both are Strings and are parcelled
             * separately, so neither is derived from the other here.
             */
            private String planStartTime;
            private String planEndTime;
            private String planStartTimeLab;
            private String planEndTimeLab;
            private String importantLevel;
            private String importantLevelLab;
            private String stageId;
            private String stageName;
            private String stageTypeName;
            /**
             * contractId is an int while receiveId and stageId are Strings, which is why
             * contractId uses readInt and writeInt in the Parcel methods.
             */
            private int contractId;
            private String contractName;
            private String receiveId;
            private String receiveName;
            private String receiveAvatar;
            private String receivePhone;
            private String receivePost;
            private String publishName;
            private String publishPhone;
            private String publishPost;
            private String avatar;
            private String taskImages;
            /**
             * Both flags default to false when absent and travel through a Parcel as one byte
             * each.
             */
            private boolean btnDisplay;
            private boolean btnPjDisplay;
            /**
             * Declared as ArrayList because createTypedArrayList returns one; the getter exposes
             * it as List.
             */
            private ArrayList<AccountingBean> accountingList;

            public int getId() {
                return id;
            }

            public int getTaskStatus() {
                return taskStatus;
            }

            public int getStatus() {
                return status;
            }

            public String getParentTaskId() {
                return parentTaskId;
            }

            public String getTaskTitle() {
                return taskTitle;
            }

            public String getTaskContent() {
                return taskContent;
            }

            public String getTaskArea() {
                return taskArea;
            }

            public String getPlanStartTime() {
                return planStartTime;
            }

            public String getPlanEndTime() {
                return planEndTime;
            }

            public String getPlanStartTimeLab() {
                return planStartTimeLab;
            }

            public String getPlanEndTimeLab() {
                return planEndTimeLab;
            }

            public String getImportantLevel() {
                return importantLevel;
            }

            public String getImportantLevelLab() {
                return importantLevelLab;
            }

            public String getStageId() {
                return stageId;
            }

            public String getStageName() {
                return stageName;
            }

            public String getStageTypeName() {
                return stageTypeName;
            }

            public int getContractId() {
                return contractId;
            }

            public String getContractName() {
                return contractName;
            }

            public String getReceiveId() {
                return receiveId;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public String getReceiveAvatar() {
                return receiveAvatar;
            }

            public String getReceivePhone() {
                return receivePhone;
            }

            public String getReceivePost() {
                return receivePost;
            }

            public String getPublishName() {
                return publishName;
            }

            public String getPublishPhone() {
                return publishPhone;
            }

            public String getPublishPost() {
                return publishPost;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTaskImages() {
                return taskImages;
            }

            public boolean isBtnDisplay() {
                return btnDisplay;
            }

            public boolean isBtnPjDisplay() {
                return btnPjDisplay;
            }

            /**
             * Returns the field itself, not a copy, so changes a caller makes to the list show up
             * in this record and in any later parcel.
             */
            public List<AccountingBean> getAccountingList() {
                return accountingList;
            }

            /**
             * Public and empty for building a record without a Parcel; every field then keeps its
             * default.
             */
            public RecordsBean() {
            }

            /**
             * Protected so a subclass such as TaskBean.DataBean can reach it; it reads fields in
             * exactly the order writeToParcel writes them.
             */
            protected RecordsBean(Parcel in) {
                this.id = in.readInt();
                this.taskStatus = in.readInt();
                this.status = in.readInt();
                this.parentTaskId = in.readString();
                this.taskTitle = in.readString();
                this.taskContent = in.readString();
                this.taskArea = in.readString();
                this.planStartTime = in.readString();
                this.planEndTime = in.readString();
                this.planStartTimeLab = in.readString();
                this.planEndTimeLab = in.readString();
                this.importantLevel = in.readString();
                this.importantLevelLab = in.readString();
                this.stageId = in.readString();
                this.stageName = in.readString();
                this.stageTypeName = in.readString();
                // The one int in this stretch of strings; it must stay a readInt in this slot,
                // matching the writeInt at the same place in writeToParcel.
                this.contractId = in.readInt();
                this.contractName = in.readString();
                this.receiveId = in.readString();
                this.receiveName = in.readString();
                this.receiveAvatar = in.readString();
                this.receivePhone = in.readString();
                this.receivePost = in.readString();
                this.publishName = in.readString();
                this.publishPhone = in.readString();
                this.publishPost = in.readString();
                this.avatar = in.readString();
                this.taskImages = in.readString();
                // Any nonzero byte counts as true, while writeToParcel only ever writes 1 or 0.
                this.btnDisplay = in.readByte() != 0;
                this.btnPjDisplay = in.readByte() != 0;
                // Rebuilds each item through AccountingBean.CREATOR; a list written as null comes
                // back as null, and an empty list comes back as an empty ArrayList.
                this.accountingList = in.createTypedArrayList(AccountingBean.CREATOR);
            }

            @Override
            public int describeContents() {
                // 0 marks that no file descriptors are among the written values.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Mirrors the Parcel constructor, with the same fields in the same order and the
                // same read and write kinds, so each field lands back in its own slot.
                dest.writeInt(this.id);
                dest.writeInt(this.taskStatus);
                dest.writeInt(this.status);
                dest.writeString(this.parentTaskId);
                dest.writeString(this.taskTitle);
                dest.writeString(this.taskContent);
                dest.writeString(this.taskArea);
                dest.writeString(this.planStartTime);
                dest.writeString(this.planEndTime);
                dest.writeString(this.planStartTimeLab);
                dest.writeString(this.planEndTimeLab);
                dest.writeString(this.importantLevel);
                dest.writeString(this.importantLevelLab);
                dest.writeString(this.stageId);
                dest.writeString(this.stageName);
                dest.writeString(this.stageTypeName);
                dest.writeInt(this.contractId);
                dest.writeString(this.contractName);
                dest.writeString(this.receiveId);
                dest.writeString(this.receiveName);
                dest.writeString(this.receiveAvatar);
                dest.writeString(this.receivePhone);
                dest.writeString(this.receivePost);
                dest.writeString(this.publishName);
                dest.writeString(this.publishPhone);
                dest.writeString(this.publishPost);
                dest.writeString(this.avatar);
                dest.writeString(this.taskImages);
                // true becomes 1 and false becomes 0, matching the != 0 test on the read side.
                dest.writeByte(this.btnDisplay ? (byte) 1 : (byte) 0);
                dest.writeByte(this.btnPjDisplay ? (byte) 1 : (byte) 0);
                // Writes a length and then each AccountingBean's own parcel form; a null list is
                // written as a length of -1.
                dest.writeTypedList(this.accountingList);
            }

            /**
             * Android finds this static field by name to rebuild records; createFromParcel always
             * builds a RecordsBean, so a subclass instance comes back as its base type when read
             * through it.
             */
            public static final Creator<RecordsBean> CREATOR = new Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel source) {
                    return new RecordsBean(source);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    // Gives an array of nulls of the requested size for the Parcel code to fill.
                    return new RecordsBean[size];
                }
            };
        }
    }
}
