package com.ixbezo.paigd.bean;

import com.ixbezo.paigd.base.bean.HttpBaseResponseBean;

/**
 * Answer of the ID-card and bank-card recognition, and of the lookup by ID number. It also travels
 * on EventBus from the upload thread to the screen, with type telling the side (0 front, 1 back).
 */
public class IdCardBean extends HttpBaseResponseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Front: name, sex, nation, birth ("yyyy/MM/dd"), address, id (the ID number), nativePlace,
     * frontimage. Back: authority, valid_date ("yyyy.MM.dd-yyyy.MM.dd"), backimage. Bank card:
     * cardNo. From the lookup by ID number, id is the existing worker's id.
     */
    public static class DataBean {
        private String id;
        private String cardNo;
        private int type;
        private String name;
        private String sex;
        private String nation;
        private String birth;
        private String address;
        private String nativePlace;
        private String frontimage;
        private String authority;
        private String valid_date;
        private String backimage;

        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public String getBackimage() {
            return backimage;
        }

        public void setBackimage(String backimage) {
            this.backimage = backimage;
        }
    }
}
