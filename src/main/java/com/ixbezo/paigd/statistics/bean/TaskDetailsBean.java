/*
 * Holds a response object that extends HttpBaseResponseBean with one nested DataBean payload, and
 * DataBean carries a flat set of fields, each with a plain getter and setter. Nothing is computed
 * or validated: every accessor only reads or writes its own field. As a result, calls need no
 * particular order, and no state is shared beyond each instance's own fields. Ids, status values
 * and scores are primitives that read 0 until set, text values are Strings, and many others are
 * typed Object, so their concrete type depends on whatever code fills them.
 */
package com.ixbezo.paigd.statistics.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

public class TaskDetailsBean extends HttpBaseResponseBean {

    /**
     * Null until setData is called; getData returns the same reference that was stored, so code
     * reading the payload must handle a null DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference without copying it, so later changes made through that DataBean
     * are visible through getData as well.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer TaskDetailsBean instance and
     * keeps no reference back to the response that carries it.
     */
    public static class DataBean {

        /**
         * The int id fields (taskId, reportId, projectId, publishId, receiveId, parentTaskId) read
         * 0 until set, so a 0 cannot be told apart from a value that was never filled.
         */
        private int taskId;
        /**
         * checkId and pjId are typed Object, unlike the int ids beside them, so a reader must test
         * the runtime type before treating them as numbers; both stay null when never set.
         */
        private Object checkId;
        private int reportId;
        private Object pjId;
        private int projectId;
        /**
         * String fields stay null until set, not empty, so display code must guard against null
         * before calling String methods on them.
         */
        private String taskArea;
        private String taskTitle;
        private String taskContent;
        private int publishId;
        private int receiveId;
        private int parentTaskId;
        /**
         * Held as one String, not a collection, so however the value is laid out it arrives and
         * leaves as a single piece of text.
         */
        private String taskImages;
        /**
         * taskStatus and importantLevelId are plain ints with no range check; any value passed to
         * their setters is stored as given.
         */
        private int taskStatus;
        private int importantLevelId;
        private String importantLevelName;
        private String projectName;
        /**
         * accounting, total, accountingLab and price are Object-typed and null until set, so any
         * arithmetic on them needs a cast or conversion chosen by the caller.
         */
        private Object accounting;
        private Object total;
        private Object accountingLab;
        private Object price;
        /**
         * planDate and actualDate are kept as raw Strings; no date parsing or format check happens
         * in this class.
         */
        private String planDate;
        private Object completionTotal;
        private String reportContent;
        private String actualDate;
        private Object reportTitle;
        private String reportImages;
        /**
         * peopleNumber and joinPeople are Object-typed, so a count stored here may arrive as any
         * numeric or text type and must be checked before use.
         */
        private Object peopleNumber;
        private Object joinPeople;
        private Object checkType;
        private Object checkTitle;
        private String checkContent;
        private String checkImages;
        /**
         * The five score fields are doubles that read 0.0 until set, so a zero score and a missing
         * one look the same to callers.
         */
        private double effectScore;
        private double qualityScore;
        private double securityScore;
        private double constructionScore;
        private double coordinationScore;
        /**
         * checkTime is a String, stored and returned without parsing, the same as pjCheckTime
         * further down.
         */
        private String checkTime;
        /**
         * checkTotal, checkTotalStr, checkMoney and checkPrice are all declared Object, so even
         * checkTotalStr is not held to String by its type.
         */
        private Object checkTotal;
        private Object checkTotalStr;
        private Object checkMoney;
        private Object checkPrice;
        /**
         * These repeat the five score names with a pj prefix as separate doubles; the two sets are
         * independent, and setting one never changes the other.
         */
        private double pjEffectScore;
        private double pjQualityScore;
        private double pjSecurityScore;
        private double pjConstructionScore;
        private double pjCoordinationScore;
        private String pjCheckTime;
        private String pjCheckContent;
        /**
         * Object-typed like checkType, so both need a runtime type check before being compared or
         * displayed.
         */
        private Object pjCheckType;

        public int getTaskId() {
            return taskId;
        }

        /**
         * Takes a primitive int, so this id can never hold null; passing a boxed null from
         * elsewhere would fail at the call, not here.
         */
        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public Object getCheckId() {
            return checkId;
        }

        /**
         * Accepts any object, including null, and stores the reference without copying.
         */
        public void setCheckId(Object checkId) {
            this.checkId = checkId;
        }

        public int getReportId() {
            return reportId;
        }

        public void setReportId(int reportId) {
            this.reportId = reportId;
        }

        public Object getPjId() {
            return pjId;
        }

        public void setPjId(Object pjId) {
            this.pjId = pjId;
        }

        public int getProjectId() {
            return projectId;
        }

        public void setProjectId(int projectId) {
            this.projectId = projectId;
        }

        public String getTaskArea() {
            return taskArea;
        }

        public void setTaskArea(String taskArea) {
            this.taskArea = taskArea;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public String getTaskContent() {
            return taskContent;
        }

        public void setTaskContent(String taskContent) {
            this.taskContent = taskContent;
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

        public int getParentTaskId() {
            return parentTaskId;
        }

        public void setParentTaskId(int parentTaskId) {
            this.parentTaskId = parentTaskId;
        }

        public String getTaskImages() {
            return taskImages;
        }

        public void setTaskImages(String taskImages) {
            this.taskImages = taskImages;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public int getImportantLevelId() {
            return importantLevelId;
        }

        public void setImportantLevelId(int importantLevelId) {
            this.importantLevelId = importantLevelId;
        }

        public String getImportantLevelName() {
            return importantLevelName;
        }

        public void setImportantLevelName(String importantLevelName) {
            this.importantLevelName = importantLevelName;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public Object getAccounting() {
            return accounting;
        }

        /**
         * Replaces whatever object was stored before; nothing checks that the new value has the
         * same runtime type as the old one.
         */
        public void setAccounting(Object accounting) {
            this.accounting = accounting;
        }

        public Object getTotal() {
            return total;
        }

        public void setTotal(Object total) {
            this.total = total;
        }

        public Object getAccountingLab() {
            return accountingLab;
        }

        public void setAccountingLab(Object accountingLab) {
            this.accountingLab = accountingLab;
        }

        public Object getPrice() {
            return price;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public String getPlanDate() {
            return planDate;
        }

        public void setPlanDate(String planDate) {
            this.planDate = planDate;
        }

        public Object getCompletionTotal() {
            return completionTotal;
        }

        public void setCompletionTotal(Object completionTotal) {
            this.completionTotal = completionTotal;
        }

        public String getReportContent() {
            return reportContent;
        }

        public void setReportContent(String reportContent) {
            this.reportContent = reportContent;
        }

        public String getActualDate() {
            return actualDate;
        }

        public void setActualDate(String actualDate) {
            this.actualDate = actualDate;
        }

        public Object getReportTitle() {
            return reportTitle;
        }

        public void setReportTitle(Object reportTitle) {
            this.reportTitle = reportTitle;
        }

        public String getReportImages() {
            return reportImages;
        }

        public void setReportImages(String reportImages) {
            this.reportImages = reportImages;
        }

        public Object getPeopleNumber() {
            return peopleNumber;
        }

        public void setPeopleNumber(Object peopleNumber) {
            this.peopleNumber = peopleNumber;
        }

        public Object getJoinPeople() {
            return joinPeople;
        }

        public void setJoinPeople(Object joinPeople) {
            this.joinPeople = joinPeople;
        }

        public Object getCheckType() {
            return checkType;
        }

        public void setCheckType(Object checkType) {
            this.checkType = checkType;
        }

        public Object getCheckTitle() {
            return checkTitle;
        }

        public void setCheckTitle(Object checkTitle) {
            this.checkTitle = checkTitle;
        }

        public String getCheckContent() {
            return checkContent;
        }

        public void setCheckContent(String checkContent) {
            this.checkContent = checkContent;
        }

        public String getCheckImages() {
            return checkImages;
        }

        public void setCheckImages(String checkImages) {
            this.checkImages = checkImages;
        }

        public double getEffectScore() {
            return effectScore;
        }

        /**
         * Score setters accept any double, including negative values or NaN, and store it without
         * clamping.
         */
        public void setEffectScore(double effectScore) {
            this.effectScore = effectScore;
        }

        public double getQualityScore() {
            return qualityScore;
        }

        public void setQualityScore(double qualityScore) {
            this.qualityScore = qualityScore;
        }

        public double getSecurityScore() {
            return securityScore;
        }

        public void setSecurityScore(double securityScore) {
            this.securityScore = securityScore;
        }

        public double getConstructionScore() {
            return constructionScore;
        }

        public void setConstructionScore(double constructionScore) {
            this.constructionScore = constructionScore;
        }

        public double getCoordinationScore() {
            return coordinationScore;
        }

        public void setCoordinationScore(double coordinationScore) {
            this.coordinationScore = coordinationScore;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public Object getCheckTotal() {
            return checkTotal;
        }

        public void setCheckTotal(Object checkTotal) {
            this.checkTotal = checkTotal;
        }

        public Object getCheckTotalStr() {
            return checkTotalStr;
        }

        public void setCheckTotalStr(Object checkTotalStr) {
            this.checkTotalStr = checkTotalStr;
        }

        public Object getCheckMoney() {
            return checkMoney;
        }

        public void setCheckMoney(Object checkMoney) {
            this.checkMoney = checkMoney;
        }

        public Object getCheckPrice() {
            return checkPrice;
        }

        public void setCheckPrice(Object checkPrice) {
            this.checkPrice = checkPrice;
        }

        public double getPjEffectScore() {
            return pjEffectScore;
        }

        /**
         * Writing a pj score leaves the matching non-pj score untouched, e.g.
         * setPjEffectScore(4.5) does not alter getEffectScore().
         */
        public void setPjEffectScore(double pjEffectScore) {
            this.pjEffectScore = pjEffectScore;
        }

        public double getPjQualityScore() {
            return pjQualityScore;
        }

        public void setPjQualityScore(double pjQualityScore) {
            this.pjQualityScore = pjQualityScore;
        }

        public double getPjSecurityScore() {
            return pjSecurityScore;
        }

        public void setPjSecurityScore(double pjSecurityScore) {
            this.pjSecurityScore = pjSecurityScore;
        }

        public double getPjConstructionScore() {
            return pjConstructionScore;
        }

        public void setPjConstructionScore(double pjConstructionScore) {
            this.pjConstructionScore = pjConstructionScore;
        }

        public double getPjCoordinationScore() {
            return pjCoordinationScore;
        }

        public void setPjCoordinationScore(double pjCoordinationScore) {
            this.pjCoordinationScore = pjCoordinationScore;
        }

        public String getPjCheckTime() {
            return pjCheckTime;
        }

        public void setPjCheckTime(String pjCheckTime) {
            this.pjCheckTime = pjCheckTime;
        }

        public String getPjCheckContent() {
            return pjCheckContent;
        }

        public void setPjCheckContent(String pjCheckContent) {
            this.pjCheckContent = pjCheckContent;
        }

        /**
         * Returns the object last passed to setPjCheckType, or null if that setter was never
         * called.
         */
        public Object getPjCheckType() {
            return pjCheckType;
        }

        public void setPjCheckType(Object pjCheckType) {
            this.pjCheckType = pjCheckType;
        }
    }
}
