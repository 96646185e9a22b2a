/*
 * Holds one page of worker records from a list request, each record carrying identity, employment,
 * team and payroll-bank fields. WorkListBean wraps a DataDTO that holds paging counters and the
 * records list. RecordsDTO is the per-worker item, and it is Parcelable so that one record can be
 * stored in a fragment's arguments under the key "bean" and read back by BankInfoFragment and
 * IdentityInfoFragment. writeToParcel, the Parcel constructor and readFromParcel all move the same
 * 35 fields in one fixed sequence. A new field must therefore be added at the same position in all
 * three.
 */
package com.ixbezo.paigd.wagesystem.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

/**
 * Adds a data payload to the shared response base. getData returns null until setData is called or
 * the payload is filled in some other way.
 */
public class WorkListBean extends HttpBaseResponseBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Paging envelope. The four counters are plain ints, so any counter that is never set reads as
     * 0. The records field stays null, not empty, until setRecords is called.
     */
    public static class DataDTO {
        private int total;
        private int size;
        private int current;
        private int pages;
        /**
         * getRecords returns this same list object rather than a copy. A caller that adds to it or
         * clears it changes the bean's contents.
         */
        private List<RecordsDTO> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getCurrent() {
            return current;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsDTO> records) {
            this.records = records;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        /**
         * One worker entry. Several int flags and string codes here are turned into display text
         * by the fragments, not by this class, so their meaning lives in those views.
         */
        public static class RecordsDTO implements Parcelable {

            private int cpyId;
            private String grantOrg;
            /**
             * IdentityInfoFragment shows 0 as 男 and every other value, including unexpected ones,
             * as 女.
             */
            private int gender;
            private String nation;
            private String workTypeName;
            /**
             * Used as a lookup key against the entries of dictionary type 17. Only an exact value
             * match replaces the label text; null or an unknown value leaves it unchanged.
             */
            private String cultureLevelType;
            private String id;
            private String isDock;
            /**
             * Shown verbatim in the card-number view, with no masking or formatting applied here.
             */
            private String payRollBankCardNumber;
            private String address;
            private String payRollBankName;
            /**
             * BankInfoFragment shows 0 as 否 and any non-zero value as 是.
             */
            private int isTeamLeader;
            /**
             * Used as a lookup key against dictionary type 16 in IdentityInfoFragment, following
             * the same exact-match rule as cultureLevelType.
             */
            private String politicsType;
            private String corpName;
            private int userId;
            private String groupName;
            /**
             * Compared with the string "10" for the person-type label. Null and every other value,
             * including numeric-looking ones, fall to the worker label.
             */
            private String workRole;
            private String teamId;
            private String idCardNumber;
            /**
             * Used as a lookup key against dictionary type 15 to fill the work-type view in
             * BankInfoFragment.
             */
            private String workType;
            private String nativePlace;
            private String workerName;
            private int prjId;
            private String projectName;
            private int particCpyId;
            private int employStatus;
            private String startDate;
            private String cellPhone;
            private int did;
            private String status;
            /**
             * Used as a lookup key against dictionary type 13. Its matched label fills the short
             * bank-name view, while payRollBankName fills the full-name view directly.
             */
            private String payRollTopBankCode;
            /**
             * Displayed as stored. Nothing in this bean derives it from idCardNumber.
             */
            private String birthDate;
            private String expiryDate;
            private String idCardType;
            private String workDate;

            public String getBirthDate() {
                return birthDate;
            }

            public void setBirthDate(String birthDate) {
                this.birthDate = birthDate;
            }

            public int getCpyId() {
                return cpyId;
            }

            public void setCpyId(int cpyId) {
                this.cpyId = cpyId;
            }

            public String getGrantOrg() {
                return grantOrg;
            }

            public void setGrantOrg(String grantOrg) {
                this.grantOrg = grantOrg;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getNation() {
                return nation;
            }

            public void setNation(String nation) {
                this.nation = nation;
            }

            public String getWorkTypeName() {
                return workTypeName;
            }

            public void setWorkTypeName(String workTypeName) {
                this.workTypeName = workTypeName;
            }

            public String getCultureLevelType() {
                return cultureLevelType;
            }

            public void setCultureLevelType(String cultureLevelType) {
                this.cultureLevelType = cultureLevelType;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

            public void setExpiryDate(String expiryDate) {
                this.expiryDate = expiryDate;
            }

            public String getIdCardType() {
                return idCardType;
            }

            public void setIdCardType(String idCardType) {
                this.idCardType = idCardType;
            }

            public String getWorkDate() {
                return workDate;
            }

            public void setWorkDate(String workDate) {
                this.workDate = workDate;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsDock() {
                return isDock;
            }

            public void setIsDock(String isDock) {
                this.isDock = isDock;
            }

            public String getPayRollBankCardNumber() {
                return payRollBankCardNumber;
            }

            public void setPayRollBankCardNumber(String payRollBankCardNumber) {
                this.payRollBankCardNumber = payRollBankCardNumber;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPayRollBankName() {
                return payRollBankName;
            }

            public void setPayRollBankName(String payRollBankName) {
                this.payRollBankName = payRollBankName;
            }

            public int getIsTeamLeader() {
                return isTeamLeader;
            }

            public void setIsTeamLeader(int isTeamLeader) {
                this.isTeamLeader = isTeamLeader;
            }

            public String getPoliticsType() {
                return politicsType;
            }

            public void setPoliticsType(String politicsType) {
                this.politicsType = politicsType;
            }

            public String getCorpName() {
                return corpName;
            }

            public void setCorpName(String corpName) {
                this.corpName = corpName;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getWorkRole() {
                return workRole;
            }

            public void setWorkRole(String workRole) {
                this.workRole = workRole;
            }

            public String getTeamId() {
                return teamId;
            }

            public void setTeamId(String teamId) {
                this.teamId = teamId;
            }

            public String getIdCardNumber() {
                return idCardNumber;
            }

            public void setIdCardNumber(String idCardNumber) {
                this.idCardNumber = idCardNumber;
            }

            public String getWorkType() {
                return workType;
            }

            public void setWorkType(String workType) {
                this.workType = workType;
            }

            public String getNativePlace() {
                return nativePlace;
            }

            public void setNativePlace(String nativePlace) {
                this.nativePlace = nativePlace;
            }

            public String getWorkerName() {
                return workerName;
            }

            public void setWorkerName(String workerName) {
                this.workerName = workerName;
            }

            public int getPrjId() {
                return prjId;
            }

            public void setPrjId(int prjId) {
                this.prjId = prjId;
            }

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public int getParticCpyId() {
                return particCpyId;
            }

            public void setParticCpyId(int particCpyId) {
                this.particCpyId = particCpyId;
            }

            public int getEmployStatus() {
                return employStatus;
            }

            public void setEmployStatus(int employStatus) {
                this.employStatus = employStatus;
            }

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getCellPhone() {
                return cellPhone;
            }

            public void setCellPhone(String cellPhone) {
                this.cellPhone = cellPhone;
            }

            public int getDid() {
                return did;
            }

            public void setDid(int did) {
                this.did = did;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPayRollTopBankCode() {
                return payRollTopBankCode;
            }

            public void setPayRollTopBankCode(String payRollTopBankCode) {
                this.payRollTopBankCode = payRollTopBankCode;
            }


            /**
             * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
             * this line puts a public one back for code that builds an empty record.
             */
            public RecordsDTO(){}

            /**
             * Returning 0 tells the framework that the parcel carries no special objects such as
             * file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The reads must follow writeToParcel's order exactly, which is not the field
             * declaration order (expiryDate through payRollTopBankCode come early). If one step
             * shifts, every later value lands in the wrong field, or an int is read from string
             * data. Null strings round-trip as null through readString.
             */
            protected RecordsDTO(Parcel in) {
                cpyId = in.readInt();
                grantOrg = in.readString();
                gender = in.readInt();
                nation = in.readString();
                workTypeName = in.readString();
                cultureLevelType = in.readString();
                expiryDate = in.readString();
                idCardType = in.readString();
                workDate = in.readString();
                payRollTopBankCode = in.readString();
                id = in.readString();
                isDock = in.readString();
                payRollBankCardNumber = in.readString();
                address = in.readString();
                payRollBankName = in.readString();
                isTeamLeader = in.readInt();
                politicsType = in.readString();
                corpName = in.readString();
                userId = in.readInt();
                groupName = in.readString();
                workRole = in.readString();
                teamId = in.readString();
                idCardNumber = in.readString();
                workType = in.readString();
                nativePlace = in.readString();
                workerName = in.readString();
                prjId = in.readInt();
                projectName = in.readString();
                particCpyId = in.readInt();
                employStatus = in.readInt();
                startDate = in.readString();
                cellPhone = in.readString();
                did = in.readInt();
                status = in.readString();
                birthDate = in.readString();

            }

            /**
             * flags is ignored. Each int and string is written in the fixed sequence that both
             * readers expect.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(cpyId);
                dest.writeString(grantOrg);
                dest.writeInt(gender);
                dest.writeString(nation);
                dest.writeString(workTypeName);
                dest.writeString(cultureLevelType);
                dest.writeString(expiryDate);
                dest.writeString(idCardType);
                dest.writeString(workDate);
                dest.writeString(payRollTopBankCode);
                dest.writeString(id);
                dest.writeString(isDock);
                dest.writeString(payRollBankCardNumber);
                dest.writeString(address);
                dest.writeString(payRollBankName);
                dest.writeInt(isTeamLeader);
                dest.writeString(politicsType);
                dest.writeString(corpName);
                dest.writeInt(userId);
                dest.writeString(groupName);
                dest.writeString(workRole);
                dest.writeString(teamId);
                dest.writeString(idCardNumber);
                dest.writeString(workType);
                dest.writeString(nativePlace);
                dest.writeString(workerName);
                dest.writeInt(prjId);
                dest.writeString(projectName);
                dest.writeInt(particCpyId);
                dest.writeInt(employStatus);
                dest.writeString(startDate);
                dest.writeString(cellPhone);
                dest.writeInt(did);
                dest.writeString(status);
                dest.writeString(birthDate);
            }

            /**
             * Refills an existing instance in place, using the same sequence as the constructor.
             * The parcel must be positioned at the start of a record that was written by
             * writeToParcel.
             */
            public void readFromParcel(Parcel source) {
                cpyId = source.readInt();
                grantOrg = source.readString();
                gender = source.readInt();
                nation = source.readString();
                workTypeName = source.readString();
                cultureLevelType = source.readString();
                expiryDate = source.readString();
                idCardType = source.readString();
                workDate = source.readString();
                payRollTopBankCode = source.readString();
                id = source.readString();
                isDock = source.readString();
                payRollBankCardNumber = source.readString();
                address = source.readString();
                payRollBankName = source.readString();
                isTeamLeader = source.readInt();
                politicsType = source.readString();
                corpName = source.readString();
                userId = source.readInt();
                groupName = source.readString();
                workRole = source.readString();
                teamId = source.readString();
                idCardNumber = source.readString();
                workType = source.readString();
                nativePlace = source.readString();
                workerName = source.readString();
                prjId = source.readInt();
                projectName = source.readString();
                particCpyId = source.readInt();
                employStatus = source.readInt();
                startDate = source.readString();
                cellPhone = source.readString();
                did = source.readInt();
                status = source.readString();
                birthDate = source.readString();
            }

            /**
             * Android locates this factory through the public static field named CREATOR when it
             * unparcels a record, including getParcelable("bean") in the fragments.
             */
            public static final Creator<RecordsDTO> CREATOR = new Creator<RecordsDTO>() {
                @Override
                public RecordsDTO createFromParcel(Parcel source) {
                    return new RecordsDTO(source);
                }

                @Override
                public RecordsDTO[] newArray(int size) {
                    // The returned array is sized but holds only nulls; the framework fills it.
                    return new RecordsDTO[size];
                }
            };
        }
    }
}
