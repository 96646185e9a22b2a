/*
 * Maps a paged answer of bid records, each of which is also Parcelable so that a screen can pass
 * it whole through an Intent. writeToParcel and the Parcel constructor go through the same nine
 * fields in the same order. The fields have no setters, so a record is filled either when the
 * answer is parsed or when it is unparceled.
 */
package com.ixbezo.paigd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * One page of invitations to bid, or of a company's bids on them.
 */
public class BidBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Read from the answer as its own value, separate from records.size().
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
         * Passed to BiddingDetails under "data".
         */
        public static class RecordsBean implements Parcelable {
            private int id;
            private int prjId;
            /**
             * A raw status code from the answer; its values are not interpreted here.
             */
            private int compStatus;
            private String inviteName;
            private String inviteContent;
            private String startEndDate;
            private String startTime;
            private String prjAddr;
            private boolean subscribe;

            public int getId() {
                return id;
            }

            public int getPrjId() {
                return prjId;
            }

            public int getCompStatus() {
                return compStatus;
            }

            public String getInviteName() {
                return inviteName;
            }

            public String getInviteContent() {
                return inviteContent;
            }

            public String getStartEndDate() {
                return startEndDate;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getPrjAddr() {
                return prjAddr;
            }

            public boolean isSubscribe() {
                return subscribe;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This order is the contract with RecordsBean(Parcel), so the two must change
                // together.
                dest.writeInt(this.id);
                dest.writeInt(this.prjId);
                dest.writeInt(this.compStatus);
                dest.writeString(this.inviteName);
                dest.writeString(this.inviteContent);
                dest.writeString(this.startEndDate);
                dest.writeString(this.startTime);
                dest.writeString(this.prjAddr);
                // Written as one byte, 1 for true and 0 for false, and read back as true for any
                // nonzero byte.
                dest.writeByte(this.subscribe ? (byte) 1 : (byte) 0);
            }

            public RecordsBean() {
            }

            /**
             * Reads the ints, then the strings, then the byte, exactly as written; any mismatch
             * would shift every later field.
             */
            protected RecordsBean(Parcel in) {
                this.id = in.readInt();
                this.prjId = in.readInt();
                this.compStatus = in.readInt();
                this.inviteName = in.readString();
                this.inviteContent = in.readString();
                this.startEndDate = in.readString();
                this.startTime = in.readString();
                this.prjAddr = in.readString();
                this.subscribe = in.readByte() != 0;
            }

            /**
             * Android uses this to rebuild a record from a Parcel, as when BiddingDetails reads it
             * back from its "data" extra.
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
        }
    }
}
