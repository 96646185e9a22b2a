/*
 * Holds one job-task response: the inherited response fields plus a data object that carries three
 * int counters and a list of task records. Each level is a plain holder with a no-argument
 * constructor and matching get/set pairs, so anything that fills it sets each field by name, and
 * no field is validated or linked to another. The toString methods chain downward: the outer one
 * prints data, data prints its list, and the list prints each record through the record's own
 * toString, so a single call dumps the whole tree.
 */
package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

import java.util.List;

public class JobTaskBean extends HttpBaseResponseBean {

    /**
     * Stays null until setData is called; until then getData returns null and toString prints
     * data=null instead of failing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the reference as given, so later changes to the passed DataBean show through this
     * bean too.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation calls data.toString() only when data is non-null; a null data
        // becomes the text null.
        return "JobTaskBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Static nested, so it needs no enclosing JobTaskBean instance and can be built on its own
     * through its implicit no-argument constructor.
     */
    public static class DataBean {

        /**
         * The three counters are primitive int, so a value never set reads as 0 rather than null,
         * and a caller cannot tell an absent counter from a real zero.
         */
        private int total;
        private int size;
        private int current;
        /**
         * Null until set, so callers iterating getRecords() should allow for null as well as for
         * an empty list.
         */
        private List<RecordsBean> records;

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

        /**
         * Returns the stored list itself, not a copy, so adding or removing items through it
         * changes this DataBean.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Keeps the caller's list reference; passing null makes getRecords() return null again.
         */
        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        @Override
        public String toString() {
            // Prints the counters and then the whole records list, each record through its own
            // toString, so the output grows with the list: a list of 20 records yields 20
            // RecordsBean{...} blocks inside one string.
            return "DataBean{" +
                    "total=" + total +
                    ", size=" + size +
                    ", current=" + current +
                    ", records=" + records +
                    '}';
        }

        /**
         * One task record. String and int fields have fixed types, while the Object fields take
         * whatever value is assigned, so code that reads them must check the runtime type before
         * casting.
         */
        public static class RecordsBean {

            /**
             * Like the counters above, every int field here reads 0 when it was never set.
             */
            private int status;
            private int updateBy;
            private String updateTime;
            /**
             * page is typed Object while start beside it is int, so an unset start reads 0 whereas
             * an unset page reads null.
             */
            private Object page;
            private int start;
            private Object limit;
            /**
             * Primitive, so a record whose id was never set reports 0, the same as every other
             * such record.
             */
            private int id;
            private String jobCode;
            private String jobDesc;
            private String jobTitle;
            private String jobContent;
            /**
             * startTime and endTime are kept as Strings, so no parsing or ordering check happens
             * here; an endTime earlier than startTime is stored as is.
             */
            private String startTime;
            private String endTime;
            /**
             * publishId and receiveId are int and read 0 when unset, whereas ccId below is Object
             * and reads null.
             */
            private int publishId;
            private int receiveId;
            private Object ccId;
            private String jobImages;
            /**
             * importantLevel holds a number and importantLevelLab separately holds a String;
             * neither is derived from the other, so setting one leaves the other unchanged.
             */
            private int importantLevel;
            /**
             * jobStatus, status and flowStatus are three independent fields of different types
             * (int, int, String); none is computed from another.
             */
            private int jobStatus;
            private String publishName;
            private String importantLevelLab;
            private String publishPhone;
            private Object publishPost;
            private String receiveName;
            private String receivePhone;
            private Object receivePost;
            private String planDateLab;
            private Object transferId;
            private String flowStatus;
            private Object flowUserName;
            private Object jobFlag;
            private Object finishIdea;//完成说明
            private Object content;
            private Object finishTime;
            private Object finishImages;
            private String avatar;//发布者头像
            private String receiveAvatar; //接收者头像
            private Object flowUserId;
            private Object ccName;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getUpdateBy() {
                return updateBy;
            }

            public void setUpdateBy(int updateBy) {
                this.updateBy = updateBy;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public Object getPage() {
                return page;
            }

            public void setPage(Object page) {
                this.page = page;
            }

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public Object getLimit() {
                return limit;
            }

            public void setLimit(Object limit) {
                this.limit = limit;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getJobCode() {
                return jobCode;
            }

            public void setJobCode(String jobCode) {
                this.jobCode = jobCode;
            }

            public String getJobDesc() {
                return jobDesc;
            }

            public void setJobDesc(String jobDesc) {
                this.jobDesc = jobDesc;
            }

            public String getJobTitle() {
                return jobTitle;
            }

            public void setJobTitle(String jobTitle) {
                this.jobTitle = jobTitle;
            }

            public String getJobContent() {
                return jobContent;
            }

            public void setJobContent(String jobContent) {
                this.jobContent = jobContent;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getPublishId() {
                return publishId;
            }

            public void setPublishId(int publishId) {
                this.publishId = publishId;
            }

            public int getReceiveId() {
                return receiveId;
            }

            public void setReceiveId(int receiveId) {
                this.receiveId = receiveId;
            }

            public Object getCcId() {
                return ccId;
            }

            public void setCcId(Object ccId) {
                this.ccId = ccId;
            }

            public String getJobImages() {
                return jobImages;
            }

            /**
             * Takes a single String, so any number of images arrives in whatever format that one
             * String uses; nothing here splits it.
             */
            public void setJobImages(String jobImages) {
                this.jobImages = jobImages;
            }

            public int getImportantLevel() {
                return importantLevel;
            }

            public void setImportantLevel(int importantLevel) {
                this.importantLevel = importantLevel;
            }

            public int getJobStatus() {
                return jobStatus;
            }

            public void setJobStatus(int jobStatus) {
                this.jobStatus = jobStatus;
            }

            public String getPublishName() {
                return publishName;
            }

            public void setPublishName(String publishName) {
                this.publishName = publishName;
            }

            public String getImportantLevelLab() {
                return importantLevelLab;
            }

            public void setImportantLevelLab(String importantLevelLab) {
                this.importantLevelLab = importantLevelLab;
            }

            public String getPublishPhone() {
                return publishPhone;
            }

            public void setPublishPhone(String publishPhone) {
                this.publishPhone = publishPhone;
            }

            public Object getPublishPost() {
                return publishPost;
            }

            public void setPublishPost(Object publishPost) {
                this.publishPost = publishPost;
            }

            public String getReceiveName() {
                return receiveName;
            }

            public void setReceiveName(String receiveName) {
                this.receiveName = receiveName;
            }

            public String getReceivePhone() {
                return receivePhone;
            }

            public void setReceivePhone(String receivePhone) {
                this.receivePhone = receivePhone;
            }

            public Object getReceivePost() {
                return receivePost;
            }

            public void setReceivePost(Object receivePost) {
                this.receivePost = receivePost;
            }

            public String getPlanDateLab() {
                return planDateLab;
            }

            public void setPlanDateLab(String planDateLab) {
                this.planDateLab = planDateLab;
            }

            public Object getTransferId() {
                return transferId;
            }

            public void setTransferId(Object transferId) {
                this.transferId = transferId;
            }

            public String getFlowStatus() {
                return flowStatus;
            }

            public void setFlowStatus(String flowStatus) {
                this.flowStatus = flowStatus;
            }

            public Object getFlowUserName() {
                return flowUserName;
            }

            public void setFlowUserName(Object flowUserName) {
                this.flowUserName = flowUserName;
            }

            public Object getJobFlag() {
                return jobFlag;
            }

            public void setJobFlag(Object jobFlag) {
                this.jobFlag = jobFlag;
            }

            /**
             * Returns the raw object, so showing it as text needs a null check or String.valueOf,
             * which turns null into the text null.
             */
            public Object getFinishIdea() {
                return finishIdea;
            }

            public void setFinishIdea(Object finishIdea) {
                this.finishIdea = finishIdea;
            }

            public Object getContent() {
                return content;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            /**
             * Unlike startTime and endTime, this time is typed Object, so a caller cannot assume
             * it is a String.
             */
            public Object getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(Object finishTime) {
                this.finishTime = finishTime;
            }

            /**
             * finishImages is Object while jobImages is String, so the two image fields cannot be
             * handled by the same code without a type check.
             */
            public Object getFinishImages() {
                return finishImages;
            }

            public void setFinishImages(Object finishImages) {
                this.finishImages = finishImages;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getReceiveAvatar() {
                return receiveAvatar;
            }

            public void setReceiveAvatar(String receiveAvatar) {
                this.receiveAvatar = receiveAvatar;
            }

            /**
             * flowUserId and flowUserName are both Object, so unlike publishId neither defaults to
             * 0; both read null until set.
             */
            public Object getFlowUserId() {
                return flowUserId;
            }

            public void setFlowUserId(Object flowUserId) {
                this.flowUserId = flowUserId;
            }

            public Object getCcName() {
                return ccName;
            }

            public void setCcName(Object ccName) {
                this.ccName = ccName;
            }

            @Override
            public String toString() {
                // String fields are wrapped in single quotes and the others are not, so a null
                // String prints as 'null' while a null Object prints as null: with jobTitle and
                // page both null the output holds jobTitle='null' and page=null. The phone fields
                // are printed in full, so logging this output writes them too.
                return "RecordsBean{" +
                        "status=" + status +
                        ", updateBy=" + updateBy +
                        ", updateTime='" + updateTime + '\'' +
                        ", page=" + page +
                        ", start=" + start +
                        ", limit=" + limit +
                        ", id=" + id +
                        ", jobCode='" + jobCode + '\'' +
                        ", jobDesc='" + jobDesc + '\'' +
                        ", jobTitle='" + jobTitle + '\'' +
                        ", jobContent='" + jobContent + '\'' +
                        ", startTime='" + startTime + '\'' +
                        ", endTime='" + endTime + '\'' +
                        ", publishId=" + publishId +
                        ", receiveId=" + receiveId +
                        ", ccId=" + ccId +
                        ", jobImages='" + jobImages + '\'' +
                        ", importantLevel=" + importantLevel +
                        ", jobStatus=" + jobStatus +
                        ", publishName='" + publishName + '\'' +
                        ", importantLevelLab='" + importantLevelLab + '\'' +
                        ", publishPhone='" + publishPhone + '\'' +
                        ", publishPost=" + publishPost +
                        ", receiveName='" + receiveName + '\'' +
                        ", receivePhone='" + receivePhone + '\'' +
                        ", receivePost=" + receivePost +
                        ", planDateLab='" + planDateLab + '\'' +
                        ", transferId=" + transferId +
                        ", flowStatus='" + flowStatus + '\'' +
                        ", flowUserName=" + flowUserName +
                        ", jobFlag=" + jobFlag +
                        ", finishIdea=" + finishIdea +
                        ", content=" + content +
                        ", finishTime=" + finishTime +
                        ", finishImages=" + finishImages +
                        ", avatar='" + avatar + '\'' +
                        ", receiveAvatar='" + receiveAvatar + '\'' +
                        ", flowUserId=" + flowUserId +
                        ", ccName=" + ccName +
                        '}';
            }
        }
    }
}
