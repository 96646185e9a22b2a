/*
 * Holds the result of reading an ID card or of finding a worker by card number. Unlike the other
 * response beans, it does not extend HttpBaseResponseBean; it declares its own code, msg and data,
 * each with a setter, so an instance can also be filled in by hand. Its DataBean holds the card's
 * text fields, the two image references and the card side, all with getters and setters.
 */
package com.ixbezo.paigd.bean;

/**
 * An ID card as read by the OCR service (front: type 0, back: type 1), or the worker found by the
 * card number.
 */
public class IdCardBean {

    /**
     * The answer's own status code and message; this class does not check them.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The card side as an int. An unset value reads 0, the same as the front.
         */
        private int type;
        /**
         * id and cardNo are separate fields, and nothing here keeps them in step.
         */
        private String id;
        private String name;
        private String sex;
        private String nation;
        private String birth;
        private String address;
        private String nativePlace;
        /**
         * frontimage and backimage hold references for the two sides; each stays null until set.
         */
        private String frontimage;
        private String backimage;
        private String authority;
        /**
         * Plain text; no date parsing or expiry check happens here.
         */
        private String valid_date;
        private String cardNo;

        /**
         * The explicit public no-arg constructor lets callers build an empty entry and fill it one
         * setter at a time.
         */
        public DataBean() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNativePlace() {
            return nativePlace;
        }

        public void setNativePlace(String nativePlace) {
            this.nativePlace = nativePlace;
        }

        public String getFrontimage() {
            return frontimage;
        }

        public void setFrontimage(String frontimage) {
            this.frontimage = frontimage;
        }

        public String getBackimage() {
            return backimage;
        }

        public void setBackimage(String backimage) {
            this.backimage = backimage;
        }

        public String getAuthority() {
            return authority;
        }

        public void setAuthority(String authority) {
            this.authority = authority;
        }

        public String getValid_date() {
            return valid_date;
        }

        public void setValid_date(String valid_date) {
            this.valid_date = valid_date;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }
    }
}
