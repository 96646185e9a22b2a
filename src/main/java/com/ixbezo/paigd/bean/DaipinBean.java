/*
 * Holds one page of window vacancies. A DataBean carries the total and the records; each record
 * describes a team with its company, worker type, address, contact phone, dates, scale and a list
 * of excellent past records. RecordsBean and its nested LabWantedExcellentsBean both implement
 * Parcelable, so a record travels between Android components together with all its excellent
 * records. RecordsBean.writeToParcel writes its own fields, then the nested list through each
 * entry's writeToParcel. The Parcel constructor reads the same sequence back, rebuilding the list
 * with LabWantedExcellentsBean.CREATOR.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of window vacancies (teams waiting to be hired).
 */
public class DaipinBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Held apart from records, so it need not equal records.size().
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Passed to DaipinDetailsActivity and on to AchievementActivity under "data".
         */
        public static class RecordsBean implements Parcelable {
            private int id;
            /**
             * Two ids are kept: id for the record and cpyId for its company. Both read 0 when
             * never set.
             */
            private int cpyId;
            /**
             * A logo reference held as text; the bean does not load it.
             */
            private String teamLogo;
            private String corpName;
            private String teamName;
            private String workerTypeName;
            private String addressName;
            private String companyPhone;
            private String teamDescription;
            private String remark;
            private String startDate;
            private String endDate;
            private String scale;
            /**
             * Written last and read last in the parcel. A null list comes back null, because
             * writeTypedList writes a marker for null and createTypedArrayList returns null on it.
             */
            private List<LabWantedExcellentsBean> labWantedExcellents;

            public int getId() {
                return id;
            }

            public int getCpyId() {
                return cpyId;
            }

            public String getTeamLogo() {
                return teamLogo;
            }

            public String getCorpName() {
                return corpName;
            }

            public String getTeamName() {
                return teamName;
            }

            public String getWorkerTypeName() {
                return workerTypeName;
            }

            public String getAddressName() {
                return addressName;
            }

            public String getCompanyPhone() {
                return companyPhone;
            }

            public String getTeamDescription() {
                return teamDescription;
            }

            public String getRemark() {
                return remark;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getScale() {
                return scale;
            }

            public List<LabWantedExcellentsBean> getLabWantedExcellents() {
                return labWantedExcellents;
            }

            /**
             * 0 means there are no file descriptors among the contents, the nested list included.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The sequence is two ints (id, cpyId), eleven Strings in field order, then the typed
             * list. The Parcel constructor must read exactly this sequence; a field inserted in
             * only one of the two shifts every later read and corrupts the record.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeInt(this.cpyId);
                dest.writeString(this.teamLogo);
                dest.writeString(this.corpName);
                dest.writeString(this.teamName);
                dest.writeString(this.workerTypeName);
                dest.writeString(this.addressName);
                dest.writeString(this.companyPhone);
                dest.writeString(this.teamDescription);
                dest.writeString(this.remark);
                dest.writeString(this.startDate);
                dest.writeString(this.endDate);
                dest.writeString(this.scale);
                // writeTypedList writes the list size, then each element through its own
                // writeToParcel, without class names. The reader must therefore supply the
                // matching CREATOR.
                dest.writeTypedList(this.labWantedExcellents);
            }

            /**
             * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this
             * empty one keeps plain construction possible.
             */
            public RecordsBean() {
            }

            /**
             * Mirrors writeToParcel step for step: two readInt calls, eleven readString calls,
             * then the list.
             */
            protected RecordsBean(Parcel in) {
                this.id = in.readInt();
                this.cpyId = in.readInt();
                this.teamLogo = in.readString();
                this.corpName = in.readString();
                this.teamName = in.readString();
                this.workerTypeName = in.readString();
                this.addressName = in.readString();
                this.companyPhone = in.readString();
                this.teamDescription = in.readString();
                this.remark = in.readString();
                this.startDate = in.readString();
                this.endDate = in.readString();
                this.scale = in.readString();
                // Needs the nested CREATOR because the list was written without class names. An
                // empty list comes back empty.
                this.labWantedExcellents = in.createTypedArrayList(LabWantedExcellentsBean.CREATOR);
            }

            /**
             * Android requires this exact field name to unparcel a RecordsBean; newArray serves
             * typed arrays.
             */
            public static final Parcelable.Creator<RecordsBean> CREATOR = new Parcelable.Creator<RecordsBean>() {
                @Override
                public RecordsBean createFromParcel(Parcel source) {
                    return new RecordsBean(source);
                }

                @Override
                public RecordsBean[] newArray(int size) {
                    return new RecordsBean[size];
                }
            };

            /**
             * One excellent record of the team; images is a comma list of paths.
             */
            public static class LabWantedExcellentsBean implements Parcelable {
                private String areaCode;
                private String projectName;
                private String startDate;
                private String endDate;
                private String owner;
                /**
                 * Kept as one String; split it outside this bean, after a null check.
                 */
                private String images;

                public String getAreaCode() {
                    return areaCode;
                }

                public String getProjectName() {
                    return projectName;
                }

                public String getStartDate() {
                    return startDate;
                }

                public String getEndDate() {
                    return endDate;
                }

                public String getOwner() {
                    return owner;
                }

                public String getImages() {
                    return images;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Six Strings in field order, read back in the same order by the Parcel
                 * constructor. RecordsBean relies on this pair through writeTypedList and
                 * createTypedArrayList, so a change here shifts the reading of every later list
                 * entry.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.areaCode);
                    dest.writeString(this.projectName);
                    dest.writeString(this.startDate);
                    dest.writeString(this.endDate);
                    dest.writeString(this.owner);
                    dest.writeString(this.images);
                }

                /**
                 * Kept next to the Parcel constructor so an empty entry can still be built without
                 * a Parcel.
                 */
                public LabWantedExcellentsBean() {
                }

                protected LabWantedExcellentsBean(Parcel in) {
                    this.areaCode = in.readString();
                    this.projectName = in.readString();
                    this.startDate = in.readString();
                    this.endDate = in.readString();
                    this.owner = in.readString();
                    this.images = in.readString();
                }

                /**
                 * Used by RecordsBean's Parcel constructor to rebuild each list entry; newArray
                 * serves typed arrays.
                 */
                public static final Parcelable.Creator<LabWantedExcellentsBean> CREATOR = new Parcelable.Creator<LabWantedExcellentsBean>() {
                    @Override
                    public LabWantedExcellentsBean createFromParcel(Parcel source) {
                        return new LabWantedExcellentsBean(source);
                    }

                    @Override
                    public LabWantedExcellentsBean[] newArray(int size) {
                        return new LabWantedExcellentsBean[size];
                    }
                };
            }
        }
    }
}
